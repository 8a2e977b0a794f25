/*
 * Runnable that sends the city-and-profession update as an uncached POST on the shared request
 * queue. The success listener, error listener and retry policy are each given both the
 * UpdateCityClickListener and the same dialog.
 */
package app.handlers;

import com.belvefen.ui.SelectCurrentCity.UpdateCityClickListener;
import androidx.appcompat.app.AlertDialog;
import app.prefs.PrefsHelper;
import com.android.volley.Request;

public final class CityUpdateTask implements Runnable {
    public final UpdateCityClickListener host;
    public final AlertDialog dialog;

    public CityUpdateTask(UpdateCityClickListener host, AlertDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Request request = new ProfileUpdateRequest(host, Request.Method.POST, "https://api.example/app_api_v8/UpdateCityAndProfession.php", new CityUpdateListener(host, dialog), new CityUpdateErrorListener(host, dialog));
        request.setShouldCache(false);
        request.setRetryPolicy(new CityUpdateRetryPolicy(host, dialog));
        // The queue is obtained from the base context of the host's outer activity.
        PrefsHelper.getRequestQueue(host.outer.getBaseContext()).add(request);
    }
}
