/*
 * Clears the phone on a debounced tap. phoneValue is emptied before saveContactInfo runs, so the
 * save sees the empty value. The row then returns to its add-phone prompt with the add icon, and
 * the clear action is hidden.
 */
package app.profile;

import android.view.View;

import com.belvefen.R;

import app.click.DebouncedClickListener;

public class ClearPhoneClickListener extends DebouncedClickListener {

    private final ContactInfoFragment form;

    public ClearPhoneClickListener(ContactInfoFragment fragment) {
        form = fragment;
    }

    @Override
    public void onDebouncedClick(View view) {
        form.phoneValue = "";
        form.saveContactInfo();
        form.phoneText.setText(form.phoneValue);
        form.phoneIcon.setImageResource(R.mipmap.ic_add_data);
        form.phoneInfoLayout.setVisibility(View.GONE);
        form.addPhoneText.setVisibility(View.VISIBLE);
        form.phoneAction.setVisibility(View.GONE);
    }
}
