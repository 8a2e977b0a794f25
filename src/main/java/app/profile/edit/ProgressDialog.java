/*
 * Builds an AlertDialog around an inflated loading layout whose indeterminate spinner is tinted
 * with the body red color. The status text view is exposed as actionView, so the caller can set
 * the message before the dialog is created.
 */
package app.profile.edit;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;

import com.belvefen.R;

public class ProgressDialog extends AlertDialog.Builder
{
    public final TextView actionView;

    public ProgressDialog(Context context)
    {
        super(context);

        View view = View.inflate(context, R.layout.progress_dialog_layout, null);

        setView(view);

        ProgressBar progress = view.findViewById(R.id.pbLoading);

        // The array holds only the indeterminate drawable, so the loop tints exactly one layer.
        Drawable[] layers = { progress.getIndeterminateDrawable() };

        for (Drawable layer : layers)
        {
            // SRC_IN keeps the drawable's shape and alpha but replaces its color, so the spinner
            // renders solid in colorRedBody.
            layer.setColorFilter(context.getResources().getColor(R.color.colorRedBody), PorterDuff.Mode.SRC_IN);
        }

        actionView = view.findViewById(R.id.tv_action);

    }
}
