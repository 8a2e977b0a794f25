/*
 * Passes the age range the seekbar settles on to the fragment's activity listener as two ints,
 * dropping any fractional part through intValue.
 */
package app.profile;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public final class AgeFinalValueListener implements OnRangeSeekbarFinalValueListener {

    public final SelectAgeFragment ageFragment;

    public AgeFinalValueListener(SelectAgeFragment fragment) {
        this.ageFragment = fragment;
    }

    @Override
    public void finalValue(Number minValue, Number maxValue) {
        ageFragment.activityListener.onIntPair(minValue.intValue(), maxValue.intValue());
    }
}
