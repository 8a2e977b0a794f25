/*
 * Shows a bottom sheet with three gender rows. A check icon marks the value saved under "gender":
 * "" for prefer not to say, "M" or "F". Tapping a row sends ("GENDER", code) to the PairCallback
 * and dismisses the sheet. The codes sent here are the same strings the switch reads back to mark
 * the current choice. A static isShowing flag, set in show and cleared in onDismiss, is shared by
 * every instance.
 */
package app.profile.edit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.callbacks.PairCallback;
import app.prefs.PrefsHelper;
import app.click.DebouncedClickListener;

import com.belvefen.R;

public class SelectGenderDialog extends BottomSheetDialogFragment
{
    // Keeps a second copy from being shown while one is open
    public static boolean isShowing = false;

    /**
     * Receives ("GENDER", code) when a row is tapped; it is supplied once by the constructor.
     */
    public final PairCallback store;
    public RelativeLayout preferNotToSayRow;
    public RelativeLayout maleRow;
    public RelativeLayout femaleRow;
    public ImageView preferNotToSayIcon;
    public ImageView maleIcon;
    public ImageView femaleIcon;

    public SelectGenderDialog(PairCallback store)
    {
        this.store = store;
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        // The static flag makes show a no-op on every instance while any one of them is open.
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
        // Clearing the flag is what allows the sheet to be opened again after this one closes.
        isShowing = false;
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.select_gender_dialog, container, false);

        preferNotToSayRow = v.findViewById(R.id.rlPreferNotToSay);
        maleRow = v.findViewById(R.id.rlMale);
        femaleRow = v.findViewById(R.id.rlFemale);

        preferNotToSayIcon = v.findViewById(R.id.ivPreferNotToSay);
        maleIcon = v.findViewById(R.id.ivMale);
        femaleIcon = v.findViewById(R.id.ivFemale);

        String savedGender = PrefsHelper.getString(v.getContext(), "gender");

        // Each case makes exactly one icon visible. A saved value other than "", "M" or "F"
        // matches no case, and the icons keep their layout defaults.
        switch (savedGender)
        {
            case "":
                preferNotToSayIcon.setVisibility(View.VISIBLE);
                maleIcon.setVisibility(View.INVISIBLE);
                femaleIcon.setVisibility(View.INVISIBLE);
                break;
            case "M":
                preferNotToSayIcon.setVisibility(View.INVISIBLE);
                maleIcon.setVisibility(View.VISIBLE);
                femaleIcon.setVisibility(View.INVISIBLE);
                break;
            case "F":
                preferNotToSayIcon.setVisibility(View.INVISIBLE);
                maleIcon.setVisibility(View.INVISIBLE);
                femaleIcon.setVisibility(View.VISIBLE);
                break;
        }

        preferNotToSayRow.setOnClickListener(new DebouncedClickListener()
        {
            @Override
            public void onDebouncedClick(View v)
            {
                // The empty string stands for prefer not to say, the same code the "" case above
                // maps to this row.
                store.onPair("GENDER", "");
                dismiss();
            }
        });

        maleRow.setOnClickListener(new DebouncedClickListener()
        {
            @Override
            public void onDebouncedClick(View v)
            {
                // "M" must match the case that marks maleIcon, or the check would not follow the
                // saved value.
                store.onPair("GENDER", "M");
                dismiss();
            }
        });

        femaleRow.setOnClickListener(new DebouncedClickListener()
        {
            @Override
            public void onDebouncedClick(View v)
            {
                // "F" pairs with the case that marks femaleIcon. Every row dismisses right after
                // reporting, so only one choice is sent per opening.
                store.onPair("GENDER", "F");
                dismiss();
            }
        });

        return v;
    }
}
