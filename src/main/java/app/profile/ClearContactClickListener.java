/*
 * Turns a clear button into an onPair call with an empty value for its key.
 */
package app.profile;

import android.view.View;

import app.click.DebouncedClickListener;

// Clear button of the profile's address, email or link row: saves the empty value through onPair.
public class ClearContactClickListener extends DebouncedClickListener {

    public final ContactInfoFragment fragment;
    public final String key;

    public ClearContactClickListener(ContactInfoFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public void onDebouncedClick(View view) {
        // On ProfileContactFragment an empty value is posted only when the stored preference is
        // not already empty.
        fragment.onPair(key, "");
    }
}
