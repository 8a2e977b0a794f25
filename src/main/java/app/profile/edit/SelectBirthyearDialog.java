/*
 * Shows a bottom sheet for choosing a birth year on a NumberPicker, limited to a window relative
 * to the current year. The picker starts at the year saved under "year_of_birth", or at 18 years
 * back when nothing is saved. The cancel, plus, minus, confirm and remove buttons are each handled
 * by a separate listener class, which is given this dialog and so can reach its public picker,
 * store and buttons. A static isShowing flag, set in show and cleared in onDismiss, is shared by
 * every instance.
 */
package app.profile.edit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.callbacks.PairCallback;
import app.prefs.PrefsHelper;

import com.belvefen.R;

import java.util.Calendar;

public class SelectBirthyearDialog extends BottomSheetDialogFragment
{
    // Keeps a second copy from being shown while one is open
    public static boolean isShowing = false;

    /**
     * Callback handed to this dialog through the constructor; it stays public so the listener
     * classes given this dialog can reach it.
     */
    public final PairCallback store;
    public NumberPicker yearPicker;
    public ImageButton minusButton;
    public ImageButton plusButton;
    public TextView confirmButton;
    public TextView removeButton;
    public TextView cancelButton;

    public SelectBirthyearDialog(PairCallback store)
    {
        this.store = store;
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        // The static flag turns show into a no-op on every instance while one is open.
        if (!isShowing)
        {
            super.show(manager, tag);

            isShowing = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        isShowing = false;
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.select_birthyear_dialog, container, false);

        cancelButton = v.findViewById(R.id.btn_negative);
        removeButton = v.findViewById(R.id.btn_remove);
        confirmButton = v.findViewById(R.id.btn_positive);
        plusButton = v.findViewById(R.id.ibPlus);
        minusButton = v.findViewById(R.id.ibMinus);

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        yearPicker = v.findViewById(R.id.npBirthyear);

        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // year changes only by scrolling or the plus and minus buttons.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // With current year Y, the range is Y−64 to Y−14, which is 51 selectable years.
        yearPicker.setMinValue(currentYear - 64);
        yearPicker.setMaxValue(currentYear - 14);

        // Without wrapping, scrolling stops at the range ends instead of jumping from the oldest
        // year to the youngest.
        yearPicker.setWrapSelectorWheel(false);

        int savedBirthyear = PrefsHelper.getInt(v.getContext(), "year_of_birth");

        // No saved year yet: preselect an 18 year old
        if (savedBirthyear == 0)
        {
            yearPicker.setValue(currentYear - 18);
        } else {
            // With wrapping off, NumberPicker clamps a saved year that lies outside the range to
            // the nearest end.
            yearPicker.setValue(savedBirthyear);
        }

        cancelButton.setOnClickListener(new BirthYearCancelListener(this));

        plusButton.setOnClickListener(new BirthYearIncrementListener(this));

        minusButton.setOnClickListener(new BirthYearDecrementListener(this));

        confirmButton.setOnClickListener(new BirthYearConfirmListener(this));

        removeButton.setOnClickListener(new BirthYearClearListener(this));

        return v;
    }
}
