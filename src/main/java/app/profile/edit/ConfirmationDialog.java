/*
 * An AlertDialog.Builder whose content is a custom layout. The constructor inflates the layout and
 * looks up its title, message and two button views once, and the setters then write straight into
 * those views.
 */
package app.profile.edit;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;

import com.belvefen.R;

public class ConfirmationDialog extends AlertDialog.Builder {
    public final View contentView;
    public final TextView messageView;
    public final TextView negativeButton;
    public final TextView positiveButton;
    public final TextView titleView;

    public ConfirmationDialog(Context context) {
        super(context);
        // Inflated with a null parent and passed to setView, so the builder's dialog shows this
        // layout rather than its own message area.
        this.contentView = View.inflate(context, R.layout.confirmation_dialog_layout, null);
        setView(this.contentView);
        this.titleView = this.contentView.findViewById(R.id.tv_title);
        this.messageView = this.contentView.findViewById(R.id.tv_message);
        this.positiveButton = this.contentView.findViewById(R.id.btn_positive);
        this.negativeButton = this.contentView.findViewById(R.id.btn_negative);
    }

    /**
     * This overloads, not overrides, the builder's button methods: it takes a View.OnClickListener
     * for a view in the layout. Dismissing the dialog is left to that listener.
     */
    public void setNegativeButton(String label, View.OnClickListener onClickListener) {
        this.negativeButton.setText(label);
        this.negativeButton.setOnClickListener(onClickListener);
        this.negativeButton.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(String label, View.OnClickListener onClickListener) {
        this.positiveButton.setText(label);
        this.positiveButton.setOnClickListener(onClickListener);
        this.positiveButton.setVisibility(View.VISIBLE);
    }

    /**
     * Overrides the builder's setMessage with a covariant return, so the builder's own message is
     * never set. A null message throws on toString.
     */
    public ConfirmationDialog setMessage(CharSequence message) {
        if (message.toString().equals("")) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setText(message);
            this.titleView.setVisibility(View.VISIBLE);
        }
        return this;
    }
}
