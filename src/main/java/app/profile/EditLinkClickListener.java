/*
 * Opens a LinkDialog for a ProfileFragment on a debounced click, passes the stored "link"
 * preference as the dialog's "link" argument and keeps the dialog in the owner's linkDialog field.
 */
package app.profile;

import android.os.Bundle;
import android.view.View;

import app.click.DebouncedClickListener;

import app.profile.edit.LinkDialog;
import app.prefs.PrefsHelper;

public class EditLinkClickListener extends DebouncedClickListener {

  public final ProfileFragment owner;

  @Override
  public void onDebouncedClick(View view) {
    // Each click builds a new dialog and replaces the one held in linkDialog.
    owner.linkDialog = new LinkDialog(owner.listener);
    Bundle args = new Bundle();
    args.putString("link", PrefsHelper.getString(owner.context, "link"));
    owner.linkDialog.setArguments(args);
    owner.linkDialog.show(owner.getParentFragmentManager(), "EditLinkDialog");
  }

  public EditLinkClickListener(ProfileFragment owner) {
    this.owner = owner;
  }
}
