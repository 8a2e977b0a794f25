package app.handlers;

import android.view.View;

import com.belvefen.R;
import com.belvefen.ui.PreviewOffer;

import app.offers.AppUtils;
import app.prefs.PrefsHelper;

/**
 * Click listener that opens an email to the address shown in tvEmail. It passes R.string.Applicant
 * formatted with the stored full_name, followed by " | " and the trimmed title, as the third
 * argument of AppUtils.sendEmail.
 */
public final class ShareOfferClickListener implements View.OnClickListener {

    public final PreviewOffer activity;

    public ShareOfferClickListener(PreviewOffer previewOffer) {
        activity = previewOffer;
    }

    @Override
    public final void onClick(View view) {
        String myName = PrefsHelper.getString(activity.getBaseContext(), "full_name");
        String title = activity.tvFragmentTitle.getText().toString().trim();
        AppUtils.sendEmail(view.getContext(), activity.tvEmail.getText().toString().trim(),
                activity.getString(R.string.Applicant, myName) + " | " + title);
    }
}
