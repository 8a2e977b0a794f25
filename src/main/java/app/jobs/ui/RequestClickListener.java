/*
 * Handles a tap on the job request entry of a JobOffersAdapter. With a positive request count it
 * opens MyRequests; otherwise it checks the user's saved profile before opening
 * CreateJobRequestNew. The checks run in a fixed order: complete profile, then gender, year of
 * birth and relationship status, then address, then the active request limit. The first failing
 * check shows its own dialog or message and returns, so the user sees at most one prompt per tap.
 */
package app.jobs.ui;

import android.content.Intent;
import android.view.View;

import com.belvefen.R;
import com.belvefen.ui.CreateJobRequestNew;
import com.belvefen.ui.MyRequests;

import androidx.appcompat.app.AlertDialog;

import app.offers.AppUtils;
import app.profile.edit.ConfirmationDialog;

import app.prefs.PrefsHelper;

public final class RequestClickListener implements View.OnClickListener {
    public final JobOffersAdapter adapter;
    public final Integer requestCount;

    public RequestClickListener(JobOffersAdapter adapter, Integer requestCount) {
        this.adapter = adapter;
        this.requestCount = requestCount;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        // A zero or negative count, such as 0, takes the creation path. requestCount must not be
        // null, since it is unboxed here.
        if (requestCount.intValue() <= 0) {
            // A new request needs a complete profile, basic info and an address
            String gender = PrefsHelper.getString(adapter.context, "gender");
            int yearOfBirth = PrefsHelper.getInt(adapter.context, "year_of_birth");
            int relationshipStatus = PrefsHelper.getInt(adapter.context, "relationship_status");
            String address = PrefsHelper.getString(adapter.context, "address");

            // The profile completeness check comes first, so its dialog takes precedence over the
            // basic info and address prompts.
            if (!AppUtils.isProfileComplete(adapter.context)) {
                ConfirmationDialog confirmationDialog = new ConfirmationDialog(v.getContext());
                confirmationDialog.titleView.setText(R.string.IncompleteProfile);
                String message = adapter.context.getResources()
                        .getString(R.string.PleaseCompleteYourProfileInfosAndAddYourProfilePhoto);
                confirmationDialog.messageView.setText(message);
                AlertDialog dialog = confirmationDialog.create();
                // The dialog is shown before its buttons are set; each button gets a listener that
                // holds the adapter and this dialog.
                dialog.show();
                confirmationDialog.setPositiveButton(v.getContext().getResources().getString(R.string.ViewProfile),
                        new ProfileOpenClickListener(adapter, dialog));
                confirmationDialog.setNegativeButton(v.getContext().getResources().getString(R.string.Later),
                        new DismissDialogClickListener(adapter, dialog));
                return;
            }

            // One missing field is enough: a saved gender with year_of_birth 0 still shows this
            // dialog.
            if (gender.equals("") || yearOfBirth == 0 || relationshipStatus == 0) {
                ConfirmationDialog confirmationDialog = new ConfirmationDialog(v.getContext());
                confirmationDialog.titleView.setText(R.string.BasicInfo);
                String message = adapter.context.getResources()
                        .getString(R.string.YourBasicInfoAreRequiredToCreateJobRequest);
                confirmationDialog.messageView.setText(message);
                AlertDialog dialog = confirmationDialog.create();
                dialog.show();
                confirmationDialog.setPositiveButton(v.getContext().getResources().getString(R.string.ViewProfile),
                        new ProfileSelectTabClickListener(adapter, dialog));
                confirmationDialog.setNegativeButton(v.getContext().getResources().getString(R.string.Later),
                        new DismissDialogOnClickListener(adapter, dialog));
                return;
            }

            // Reached only once the profile is complete and the basic info is set.
            if (address.equals("")) {
                ConfirmationDialog confirmationDialog = new ConfirmationDialog(v.getContext());
                confirmationDialog.titleView.setText(R.string.AddYourAddress);
                String message = adapter.context.getResources()
                        .getString(R.string.YourCurrentAddressIsRequiredToCreateJobRequest);
                confirmationDialog.messageView.setText(message);
                AlertDialog dialog = confirmationDialog.create();
                dialog.show();
                confirmationDialog.setPositiveButton(v.getContext().getResources().getString(R.string.ViewProfile),
                        new ProfileContactDetailsClickListener(adapter, dialog));
                confirmationDialog.setNegativeButton(v.getContext().getResources().getString(R.string.Later),
                        new DismissAddressPromptClickListener(adapter, dialog));
                return;
            }

            // Five or more active requests block creation: with 5 the limit message shows and
            // nothing opens, with 4 the creation screen opens.
            if (AppUtils.getActiveRequestCount(adapter.context) >= 5) {
                AppUtils.showMessageDialog(v.getContext(), adapter.context.getString(R.string.RequestLimiteExceededMsg), false);
                return;
            }
            intent = new Intent(adapter.context, CreateJobRequestNew.class);
        } else {
            intent = new Intent(adapter.context, MyRequests.class);
        }
        // Started from the clicked view's context, although the intent was built with the
        // adapter's context.
        v.getContext().startActivity(intent);
    }
}
