package app.profile;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;

/**
 * Restores the gender editor after a failed update.
 */
public final class GenderErrorListener implements d.a.b.m.a {

  public final BasicInfoFragment fragment;

  @Override
  public final void a(
      d.a.b.r error) {
    // Same message as a reply other than "ok".
    Toast
        .makeText(fragment.context,
            fragment.F(R.string.CantUpdateYourGenderRightNow), Toast.LENGTH_SHORT)
        .show();
    fragment.rootView.findViewById(R.id.pbEditGender).setVisibility(View.GONE);
    // Unlike the success path, this also brings the edit icon back.
    fragment.rootView.findViewById(R.id.ivEditGender).setVisibility(View.VISIBLE);
  }

  public GenderErrorListener(BasicInfoFragment fragment) {
    this.fragment = fragment;
  }

}
