/*
 * Shows a share-request screen whose button tells the host activity that it is done. onAttach
 * casts the activity to VoidCallback, and a debounced tap on the share button calls onDone on it.
 */
package app.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callbacks.VoidCallback;
import app.click.DebouncedClickListener;
import androidx.fragment.app.Fragment;

public class ShareRequestFragment extends Fragment {

    public View rootView;
    public VoidCallback host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VoidCallback, or attaching throws ClassCastException.
        host = (VoidCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        rootView = inflater.inflate(com.belvefen.R.layout.fragment_share_request, container, false);
        rootView.findViewById(com.belvefen.R.id.btnShareJobRequest).setOnClickListener(
            new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // host is assigned in onAttach, so onAttach must have run before any click.
                    host.onDone();
                }
            });
        return rootView;
    }
}
