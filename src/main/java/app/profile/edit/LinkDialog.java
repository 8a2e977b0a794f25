/*
 * A bottom sheet for editing one link. onCreateView prefills the field from the "link" argument
 * and wires cancel and save. Save accepts empty text or text that AppUtils.isValidUrl approves,
 * reports it through dataStore under "LINK" and dismisses; anything else shows InvalidURL and
 * keeps the sheet open. The static isShowing flag, set in show and cleared in onDismiss, allows
 * only one LinkDialog on screen at a time.
 */
package app.profile.edit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.common.ui.text.EditTextUtils;
import app.callbacks.PairCallback;
import app.click.DebouncedClickListener;
import app.offers.AppUtils;
import androidx.fragment.app.FragmentManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belvefen.R;

public class LinkDialog extends BottomSheetDialogFragment {
    /**
     * Static, shared by every LinkDialog: while true, show returns early; onDismiss clears it.
     */
    public static boolean isShowing = false;
    /**
     * Called with ("LINK", text) only on an accepted save, never from cancel.
     */
    public final PairCallback dataStore;
    public EditText inputField;

    public LinkDialog(PairCallback pairCallback) {
        this.dataStore = pairCallback;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle bundle) {
        final View dialogView = layoutInflater.inflate(R.layout.edit_link_dialog, viewGroup, false);
        this.inputField = dialogView.findViewById(R.id.etLink);
        TextView cancelButton = dialogView.findViewById(R.id.btn_negative);
        final TextView saveButton = dialogView.findViewById(R.id.btn_positive);
        final TextView errorText = dialogView.findViewById(R.id.tvErrorMsg);
        this.inputField.requestFocus();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Prefilled and fully selected only when arguments exist, so typing replaces the old
            // link.
            this.inputField.setText(arguments.getString("link"));
            this.inputField.selectAll();
        }
        cancelButton.setOnClickListener(new LinkCancelListener(this));
        saveButton.setOnClickListener(new DebouncedClickListener() {
            @Override // app.click.DebouncedClickListener
            public void onDebouncedClick(View view) {
                String link = EditTextUtils.getText(LinkDialog.this.inputField);
                boolean isValidUrl = AppUtils.isValidUrl(link);
                // Empty text is stored, which clears the link, whatever isValidUrl returned for
                // it. Non-empty text must pass isValidUrl.
                if (link.equals("") || isValidUrl) {
                    LinkDialog.this.dataStore.onPair("LINK", EditTextUtils.getText(LinkDialog.this.inputField));
                    LinkDialog.this.dismiss();
                    return;
                }
                // No watcher hides errorText in this class, so the message stays visible while the
                // user corrects the link.
                LinkDialog.this.inputField.requestFocus();
                errorText.setText(LinkDialog.this.getResources().getString(R.string.InvalidURL));
                errorText.setVisibility(View.VISIBLE);
            }
        });
        // The window resizes above the keyboard.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialogView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        isShowing = false;
        super.onDismiss(dialogInterface);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (isShowing) {
            return;
        }
        super.show(manager, tag);
        // Assigned after super.show returns, so a failed show leaves the flag false; onDismiss
        // clears it.
        isShowing = true;
    }
}
