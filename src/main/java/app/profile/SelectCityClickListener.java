/*
 * Opens the city picker through the profile fragment's result launcher when a network is
 * available; otherwise it shows a short no-connection toast and launches nothing.
 */
package app.profile;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.click.DebouncedClickListener;
import app.offers.AppUtils;
import com.belvefen.R;
import com.belvefen.list.SelectCity;

public class SelectCityClickListener extends DebouncedClickListener {

    public final ProfileFragment profileFragment;

    @Override
    public void onDebouncedClick(View view) {
        if(AppUtils.isNetworkAvailable(profileFragment.context)) {
            Intent citiesIntent = new Intent(profileFragment.context, SelectCity.class);
            // The picked city goes to whatever callback resultLauncher was registered with, not to
            // this listener; null means no launch options.
            profileFragment.resultLauncher.launch(citiesIntent, null);
        } else {
            Toast.makeText(profileFragment.context, R.string.NoInternetConnection, Toast.LENGTH_SHORT).show();
        }
    }

    public SelectCityClickListener(ProfileFragment profileFragment) {
        super();
        this.profileFragment = profileFragment;
    }
}
