/*
 * Lets the user pick an age range on a seekbar and reports it to the host as an int pair. The
 * final-value listener reports each range the user settles on, while the change listener only
 * updates the label.
 */
package app.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.callbacks.IntPairCallback;
import com.belvefen.R;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

public class SelectAgeFragment extends Fragment {

    public IntPairCallback activityListener;
    public View rootView;
    public TextView ageLabel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host doesn't implement IntPairCallback.
        activityListener = (IntPairCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       rootView = inflater.inflate(R.layout.fragment_select_age, container, false);

        ageLabel = rootView.findViewById(R.id.tvAgedBetween);

        CrystalRangeSeekbar rangeSeekbar = rootView.findViewById(R.id.rsbAge);
        // The applicants' ages run from 14 to 64, the range reported below before any touch
        rangeSeekbar.setMinValue(14).setMaxValue(64).apply();

        // Reported before any touch, so the host holds the full 14 to 64 range even if the user
        // never moves a thumb.
        activityListener.onIntPair(14, 64);

        rangeSeekbar.setOnRangeSeekbarChangeListener(new AgeRangeChangeListener(this));

        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new AgeFinalValueListener(this));

        return rootView;
    }
}
