/*
 * Shows the static terms layout and keeps its root view in rootView.
 */
package app.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Terms page of the request wizard (CreateJobRequestNew page 0); the activity's Next button moves on.
 */
public class RequestAgreementFragment extends Fragment {
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(com.belvefen.R.layout.fragment_request_agreement, container, false);
        return rootView;
    }
}
