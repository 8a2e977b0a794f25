/*
 * Clears the email on a debounced tap. emailValue is emptied before saveContactInfo runs, so the
 * save sees the empty value. The row then returns to its add-email prompt with the add icon, and
 * the clear action is hidden.
 */
package app.profile;

import android.view.View;

import com.belvefen.R;

import app.click.DebouncedClickListener;

public class ClearEmailClickListener extends DebouncedClickListener {

    private final ContactInfoFragment form;

    public ClearEmailClickListener(ContactInfoFragment fragment) {
        form = fragment;
    }

    @Override
    public void onDebouncedClick(View view) {
        form.emailValue = "";
        form.saveContactInfo();
        form.emailText.setText(form.emailValue);
        form.emailIcon.setImageResource(R.mipmap.ic_add_data);
        form.emailInfoLayout.setVisibility(View.GONE);
        form.addEmailText.setVisibility(View.VISIBLE);
        form.emailAction.setVisibility(View.GONE);
    }
}
