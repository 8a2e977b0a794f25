/*
 * Keeps the age label in step with the seekbar while the thumbs move, and shows the all-range
 * marker only when the full span is selected.
 */
package app.profile;

import android.view.View;

import com.belvefen.R;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public final class AgeRangeChangeListener implements OnRangeSeekbarChangeListener {

    public final SelectAgeFragment ageFragment;

    public final void valueChanged(Number leftValue, Number rightValue) {
        ageFragment.ageLabel.setText(ageFragment.getString(R.string.AgedBetweenAndYears, String.valueOf(leftValue), String.valueOf(rightValue)));
        // 14 and 64 are the bounds SelectAgeFragment sets, so this branch means the whole range is
        // chosen; the check compares the values' text form, not their numbers.
        if(String.valueOf(leftValue).equals("14") && String.valueOf(rightValue).equals("64")) {
            ageFragment.rootView.findViewById(R.id.tvAllRange).setVisibility(View.VISIBLE);
        } else {
            ageFragment.rootView.findViewById(R.id.tvAllRange).setVisibility(View.INVISIBLE);
        }
    }

    public AgeRangeChangeListener(SelectAgeFragment fragment) {
        this.ageFragment = fragment;
    }
}
