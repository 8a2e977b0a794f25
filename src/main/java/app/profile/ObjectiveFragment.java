/*
 * Shows the user's objective stored in preferences. When none is stored it shows an add prompt;
 * otherwise it shows the objective text with an edit action. onCreateView inflates the layout,
 * creates the completion sound player, looks up the views and wires the edit and add click
 * listeners before the first refresh. onResume refreshes again, and onDestroyView releases the
 * player.
 */
package app.profile;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.prefs.PrefsHelper;
import androidx.fragment.app.Fragment;

public class ObjectiveFragment extends Fragment {

    public Context context;
    public View view;
    /**
     * Created in onCreateView and released in onDestroyView, so it is only usable while the
     * fragment's view exists.
     */
    public MediaPlayer player;
    public RelativeLayout addObjectiveLayout;
    public FrameLayout objectiveLayout;
    public TextView objectiveText, editObjectiveText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        view = inflater.inflate(com.belvefen.R.layout.fragment_objective, container, false);
        context = view.getContext();
        player = MediaPlayer.create(context, com.belvefen.R.raw.complete);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        objectiveLayout = view.findViewById(com.belvefen.R.id.flObjective);
        editObjectiveText = view.findViewById(com.belvefen.R.id.tvEditObjective);
        addObjectiveLayout = view.findViewById(com.belvefen.R.id.rlAddYourObjective);
        objectiveText = view.findViewById(com.belvefen.R.id.tvObjective);
        view.findViewById(com.belvefen.R.id.tvEditObjective).setOnClickListener(new EditObjectiveClickListener(this));
        view.findViewById(com.belvefen.R.id.rlAddYourObjective).setOnClickListener(new AddObjectiveClickListener(this));
        // The view lookups above must come first, because refreshObjective writes to those views.
        refreshObjective();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preference is read again every time onResume runs, so a value saved elsewhere shows
        // without inflating again.
        refreshObjective();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        player.release();
    }

    /**
     * Reads "objective" and toggles three views. An empty string hides the objective frame and the
     * edit link and shows the add prompt. Any other text is set into the objective view, which is
     * shown together with its edit link.
     */
    public void refreshObjective() {
        String objective = PrefsHelper.getString(context, "objective");
        if (objective.equals("")){
            objectiveLayout.setVisibility(View.GONE);
            addObjectiveLayout.setVisibility(View.VISIBLE);
            editObjectiveText.setVisibility(View.GONE);
        } else {
            addObjectiveLayout.setVisibility(View.GONE);
            objectiveText.setText(objective);
            objectiveLayout.setVisibility(View.VISIBLE);
            editObjectiveText.setVisibility(View.VISIBLE);
        }
    }

}
