/*
 * Click handler keeping its activity and starting an ACTION_VIEW intent for a market: link. The
 * system routes it to an installed app that handles that scheme; with none, startActivity throws
 * ActivityNotFoundException.
 */
package app.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belvefen.ui.UpdateGooglePlayServices;

// "Update" button of UpdateGooglePlayServices: opens the store page of Google Play services.
public final class UpdatePlayServicesClickListener implements View.OnClickListener {
    public final UpdateGooglePlayServices activity;

    public UpdatePlayServicesClickListener(UpdateGooglePlayServices activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
    }
}
