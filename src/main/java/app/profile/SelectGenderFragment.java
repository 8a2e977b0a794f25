/*
 * Lets the user pick a gender filter by tapping one of three layouts and reports the choice to the
 * host activity through ReplyCallback.onReply: "MF" for both, "M" for male and "F" for female.
 * onAttach sets listener before the view is created, so every click handler can use it.
 */
package app.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belvefen.R;

import app.callbacks.ReplyCallback;

import app.click.DebouncedClickListener;
import androidx.fragment.app.Fragment;

public class SelectGenderFragment extends Fragment {

  public View rootView;

  public ReplyCallback listener;

  public RelativeLayout bothGenderLayout;
  public RelativeLayout maleLayout;
  public RelativeLayout femaleLayout;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement ReplyCallback, otherwise this cast throws
    // ClassCastException when the fragment is attached.
    listener = (ReplyCallback) context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState
  ) {

    rootView = inflater.inflate(R.layout.fragment_select_gender, container, false);

    bothGenderLayout = rootView.findViewById(R.id.lytBothGender);
    maleLayout = rootView.findViewById(R.id.lytMale);
    femaleLayout = rootView.findViewById(R.id.lytFemale);


    //set click events

    bothGenderLayout.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        listener.onReply("MF");
      }
    });

    maleLayout.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        listener.onReply("M");
      }
    });

    femaleLayout.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View view) {
        listener.onReply("F");
      }
    });


    return rootView;
  }


}
