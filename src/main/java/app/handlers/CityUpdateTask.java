package app.handlers;

import com.belvefen.ui.SelectCurrentCity.UpdateCityClickListener;
import c.b.c.g_2;

public final class CityUpdateTask implements Runnable {
    public final UpdateCityClickListener host;
    public final g_2 dialog;

    public CityUpdateTask(UpdateCityClickListener host, g_2 dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both result listeners and the error listener get the same host and dialog, so each
        // outcome can reach that dialog.
        UpdateCityClickListener host = this.host;
        g_2 dialog = this.dialog;
        d.a.b.k request = new ProfileUpdateRequest(host, 1, "https://api.example/app_api_v8/UpdateCityAndProfession.php", new CityUpdateListener(host, dialog), new CityUpdateErrorListener2(host, dialog));
        request.s_2 = false;
        request.v = new CityUpdateErrorListener(host, dialog);
        // The request goes to the queue built from the host's outer base context.
        c.o.x.a.s(host.outer.getBaseContext()).a(request);
    }
}
