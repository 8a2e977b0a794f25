/*
 * Launches SelectCity through the fragment's result launcher when a network is available and
 * otherwise shows a short no-connection toast.
 */
package app.profile;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.click.DebouncedClickListener;
import app.offers.AppUtils;
import com.belvefen.R;
import com.belvefen.list.SelectCity;

// City row of the profile's contact page: opens the city picker, whose result comes back to
// CityChangeResultCallback.
public class ChangeCityClickListener extends DebouncedClickListener {

    /**
     * Its resultLauncher is set in onCreate, so clicks rely on that having run.
     */
    public final ProfileContactFragment fragment;

    public ChangeCityClickListener(ProfileContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDebouncedClick(View view) {
        if (AppUtils.isNetworkAvailable(fragment.context)) {
            // The result is not handled here. It goes to the callback registered with the
            // launcher.
            fragment.resultLauncher.launch(new Intent(fragment.context, SelectCity.class));
        } else {
            Toast.makeText(fragment.context, R.string.NoInternetConnection, Toast.LENGTH_SHORT).show();
        }
    }
}
