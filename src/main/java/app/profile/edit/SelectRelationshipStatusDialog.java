/*
 * Shows a bottom sheet with seven relationship rows keyed by integer codes 0 to 6. The code saved
 * under "relationship_status" picks which check icon is visible. Tapping a row sends
 * ("RELATIONSHIP_STATUS", code) to the PairCallback, with the code as a decimal string, and
 * dismisses the sheet. An OnShowListener opens the sheet fully expanded, so all seven rows can be
 * seen without dragging. A static isShowing flag, set in show and cleared in onDismiss, is shared
 * by every instance.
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

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.callbacks.PairCallback;
import app.prefs.PrefsHelper;
import app.click.DebouncedClickListener;

import com.belvefen.R;

public class SelectRelationshipStatusDialog extends BottomSheetDialogFragment
{
    // Keeps a second copy from being shown while one is open
    public static boolean isShowing = false;

    /**
     * Receives ("RELATIONSHIP_STATUS", "0".."6") when a row is tapped; it is supplied once by the
     * constructor.
     */
    public final PairCallback store;
    /**
     * The rows and icons pair up by position with the codes: prefer not to say 0, single 1, in a
     * relationship 2, engaged 3, married 4, divorced 5, widowed 6.
     */
    public RelativeLayout preferNotToSayRow;
    public RelativeLayout singleRow;
    public RelativeLayout inRelationshipRow;
    public RelativeLayout engagedRow;
    public RelativeLayout marriedRow;
    public RelativeLayout divorcedRow;
    public RelativeLayout widowedRow;
    public ImageView preferNotToSayIcon;
    public ImageView singleIcon;
    public ImageView inRelationshipIcon;
    public ImageView engagedIcon;
    public ImageView marriedIcon;
    public ImageView divorcedIcon;
    public ImageView widowedIcon;

    public SelectRelationshipStatusDialog(PairCallback store)
    {
        this.store = store;
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        // Because the flag is static, while any instance is open, show does nothing on this one or
        // any other.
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
        // Clearing the flag lets the next show call succeed after this sheet closes.
        isShowing = false;
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.select_relationship_status_dialog, container, false);

        preferNotToSayRow = v.findViewById(R.id.rlPreferNotToSay);
        singleRow = v.findViewById(R.id.rlSingle);
        inRelationshipRow = v.findViewById(R.id.rlInRelationship);
        engagedRow = v.findViewById(R.id.rlEngaged);
        marriedRow = v.findViewById(R.id.rlMarried);
        divorcedRow = v.findViewById(R.id.rlDivorced);
        widowedRow = v.findViewById(R.id.rlWidowed);
        preferNotToSayIcon = v.findViewById(R.id.ivPreferNotToSay);
        singleIcon = v.findViewById(R.id.ivSingle);
        inRelationshipIcon = v.findViewById(R.id.ivInRelationship);
        engagedIcon = v.findViewById(R.id.ivEngaged);
        marriedIcon = v.findViewById(R.id.ivMarried);
        divorcedIcon = v.findViewById(R.id.ivDivorced);
        widowedIcon = v.findViewById(R.id.ivWidowed);

        // The saved code is read as an int, while the rows send it as a string. For example, saved
        // 4 marks marriedIcon, and tapping that row sends "4".
        int savedStatus = PrefsHelper.getInt(v.getContext(), "relationship_status");

        // Each case shows exactly one icon and hides the other six. A code outside 0 to 6 matches
        // no case, and every icon keeps its layout default.
        switch (savedStatus)
        {
            // Code 0 is also what an unset value must read as for prefer not to say to be checked.
            case 0:
                preferNotToSayIcon.setVisibility(View.VISIBLE);
                singleIcon.setVisibility(View.INVISIBLE);
                inRelationshipIcon.setVisibility(View.INVISIBLE);
                engagedIcon.setVisibility(View.INVISIBLE);
                marriedIcon.setVisibility(View.INVISIBLE);
                divorcedIcon.setVisibility(View.INVISIBLE);
                widowedIcon.setVisibility(View.INVISIBLE);
                break;
            case 1:
                preferNotToSayIcon.setVisibility(View.INVISIBLE);
                singleIcon.setVisibility(View.VISIBLE);
                inRelationshipIcon.setVisibility(View.INVISIBLE);
                engagedIcon.setVisibility(View.INVISIBLE);
                marriedIcon.setVisibility(View.INVISIBLE);
                divorcedIcon.setVisibility(View.INVISIBLE);
                widowedIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                preferNotToSayIcon.setVisibility(View.INVISIBLE);
                singleIcon.setVisibility(View.INVISIBLE);
                inRelationshipIcon.setVisibility(View.VISIBLE);
                engagedIcon.setVisibility(View.INVISIBLE);
                marriedIcon.setVisibility(View.INVISIBLE);
                divorcedIcon.setVisibility(View.INVISIBLE);
                widowedIcon.setVisibility(View.INVISIBLE);
                break;
            case 3:
                preferNotToSayIcon.setVisibility(View.INVISIBLE);
                singleIcon.setVisibility(View.INVISIBLE);
                inRelationshipIcon.setVisibility(View.INVISIBLE);
                engagedIcon.setVisibility(View.VISIBLE);
                marriedIcon.setVisibility(View.INVISIBLE);
                divorcedIcon.setVisibility(View.INVISIBLE);
                widowedIcon.setVisibility(View.INVISIBLE);
                break;
            case 4:
                preferNotToSayIcon.setVisibility(View.INVISIBLE);
                singleIcon.setVisibility(View.INVISIBLE);
                inRelationshipIcon.setVisibility(View.INVISIBLE);
                engagedIcon.setVisibility(View.INVISIBLE);
                marriedIcon.setVisibility(View.VISIBLE);
                divorcedIcon.setVisibility(View.INVISIBLE);
                widowedIcon.setVisibility(View.INVISIBLE);
                break;
            case 5:
                preferNotToSayIcon.setVisibility(View.INVISIBLE);
                singleIcon.setVisibility(View.INVISIBLE);
                inRelationshipIcon.setVisibility(View.INVISIBLE);
                engagedIcon.setVisibility(View.INVISIBLE);
                marriedIcon.setVisibility(View.INVISIBLE);
                divorcedIcon.setVisibility(View.VISIBLE);
                widowedIcon.setVisibility(View.INVISIBLE);
                break;
            case 6:
                preferNotToSayIcon.setVisibility(View.INVISIBLE);
                singleIcon.setVisibility(View.INVISIBLE);
                inRelationshipIcon.setVisibility(View.INVISIBLE);
                engagedIcon.setVisibility(View.INVISIBLE);
                marriedIcon.setVisibility(View.INVISIBLE);
                divorcedIcon.setVisibility(View.INVISIBLE);
                widowedIcon.setVisibility(View.VISIBLE);
                break;
        }

        // Each row sends its fixed code and dismisses at once, so a tap reports one value and
        // closes the sheet.
        preferNotToSayRow.setOnClickListener(new DebouncedClickListener()
        {
            @Override
            public void onDebouncedClick(View v)
            {
                // The codes are sent as strings, so whatever stores them has to turn them back
                // into the int this switch reads.
                store.onPair("RELATIONSHIP_STATUS", "0");
                dismiss();
            }
        });

        singleRow.setOnClickListener(new DebouncedClickListener()
        {
            @Override
            public void onDebouncedClick(View v)
            {
                store.onPair("RELATIONSHIP_STATUS", "1");

                dismiss();
            }
        });

        inRelationshipRow.setOnClickListener(new DebouncedClickListener()
        {
            @Override
            public void onDebouncedClick(View v)
            {
                store.onPair("RELATIONSHIP_STATUS", "2");

                dismiss();
            }
        });

        engagedRow.setOnClickListener(new DebouncedClickListener()
        {
            @Override
            public void onDebouncedClick(View v)
            {
                store.onPair("RELATIONSHIP_STATUS", "3");

                dismiss();
            }
        });

        marriedRow.setOnClickListener(new DebouncedClickListener()
        {
            @Override
            public void onDebouncedClick(View v)
            {
                store.onPair("RELATIONSHIP_STATUS", "4");

                dismiss();
            }
        });

        divorcedRow.setOnClickListener(new DebouncedClickListener()
        {
            @Override
            public void onDebouncedClick(View v)
            {
                store.onPair("RELATIONSHIP_STATUS", "5");

                dismiss();
            }
        });

        // Widowed is the highest code, 6, which is also the last case in the switch above.
        widowedRow.setOnClickListener(new DebouncedClickListener()
        {
            @Override
            public void onDebouncedClick(View v)
            {
                store.onPair("RELATIONSHIP_STATUS", "6");

                dismiss();
            }
        });

        // The dialog already exists when onCreateView runs, because DialogFragment creates it
        // first, so the listener can be attached here before the sheet appears.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
                // The cast requires the shown dialog to be a BottomSheetDialog; any other type throws
                // ClassCastException.
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;

                // design_bottom_sheet is the Material library's container for the sheet content.
                // Its behavior controls whether the sheet is collapsed or expanded, and
                // BottomSheetBehavior.from throws IllegalArgumentException if the view has none.
                View bottomSheetInternal = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);

                // Open the bottom sheet fully expanded
                BottomSheetBehavior.from(bottomSheetInternal).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        return v;
    }
}
