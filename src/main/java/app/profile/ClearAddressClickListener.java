/*
 * Clears the address on a debounced tap. addressValue is emptied before saveContactInfo runs, so
 * the save sees the empty value. The row then returns to its add-address prompt with the add icon,
 * and the clear action is hidden.
 */
package app.profile;

import android.view.View;

import com.belvefen.R;

import app.click.DebouncedClickListener;

public class ClearAddressClickListener extends DebouncedClickListener {

    private final ContactInfoFragment form;

    public ClearAddressClickListener(ContactInfoFragment fragment) {
        form = fragment;
    }

    @Override
    public void onDebouncedClick(View view) {
        form.addressValue = "";
        form.saveContactInfo();
        form.addressText.setText(form.addressValue);
        form.addressIcon.setImageResource(R.mipmap.ic_add_data);
        form.addressInfoLayout.setVisibility(View.GONE);
        form.addAddressText.setVisibility(View.VISIBLE);
        form.addressAction.setVisibility(View.GONE);
    }
}
