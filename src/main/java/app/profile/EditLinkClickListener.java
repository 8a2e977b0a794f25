package app.profile;

import android.os.Bundle;
import android.view.View;

import app.click.DebouncedClickListener;

import app.profile.edit.LinkDialog;

public class EditLinkClickListener extends DebouncedClickListener {

  public final ProfileFragment owner;

  @Override
  public void onDebouncedClick(View view) {
    // Each click builds a new dialog and replaces the one held in emailHelper.
    owner.emailHelper = new LinkDialog(owner.listener);
    Bundle b = new Bundle();
    // Passes the current link value under the key "link".
    b.putString("link", c.o.x.a.m(owner.context, "link"));
    owner.emailHelper.w0(b);
    owner.emailHelper.I0(owner.w(), "EditLinkDialog");
  }

  public EditLinkClickListener(ProfileFragment owner) {
    this.owner = owner;
  }
}
