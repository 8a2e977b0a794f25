/*
 * Builds an AlertDialog around an inflated message layout, picking the dark layout when
 * isWithWhiteText is true. The message text view and OK button are exposed so the caller can fill
 * them and wire them before calling create or show.
 */
package app.profile.edit;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;

import com.belvefen.R;

public class InfoDialog extends AlertDialog.Builder
{
    public final View view;
    public final TextView messageView;
    public final TextView okButton;

    public InfoDialog(Context context, boolean isWithWhiteText)
    {
        super(context);


        // Both layouts must define tv_message and btn_Ok, because the lookups below use those ids
        // whichever layout was chosen.
        view = View.inflate(context, isWithWhiteText ? R.layout.info_dialog_layout_dark : R.layout.info_dialog_layout, null);

        setView(view);

        messageView = view.findViewById(R.id.tv_message);
        okButton = view.findViewById(R.id.btn_Ok);
    }
}
