package app.handlers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belvefen.ui.UpdateGooglePlayServices;

import app.offers.AppUtils;

// "Update" button of UpdateGooglePlayServices: opens the store page of Google Play services.
public final class UpdatePlayServicesClickListener implements View.OnClickListener {
    public final UpdateGooglePlayServices activity;

    public UpdatePlayServicesClickListener(UpdateGooglePlayServices activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
        } catch (ActivityNotFoundException e) {
            // No store app: the web page of the store, through the browser.
            AppUtils.openUrl(activity, "https://play.google.com/store/apps/details?id=com.google.android.gms");
        }
    }
}
