/*
 * Clears the link on a debounced tap. linkValue is emptied before saveContactInfo runs, so the
 * save sees the empty value. The row then returns to its add-link prompt with the add icon, and
 * the clear action is hidden.
 */
package app.profile;

import android.view.View;

import com.belvefen.R;

import app.click.DebouncedClickListener;

public class ClearLinkClickListener extends DebouncedClickListener {

    private final ContactInfoFragment form;

    public ClearLinkClickListener(ContactInfoFragment fragment) {
        form = fragment;
    }

    @Override
    public void onDebouncedClick(View view) {
        form.linkValue = "";
        form.saveContactInfo();
        form.linkText.setText(form.linkValue);
        form.linkIcon.setImageResource(R.mipmap.ic_add_data);
        form.linkInfoLayout.setVisibility(View.GONE);
        form.addLinkText.setVisibility(View.VISIBLE);
        form.linkAction.setVisibility(View.GONE);
    }
}
