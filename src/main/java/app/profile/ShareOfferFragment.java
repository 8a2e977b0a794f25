/*
 * Shows one share button that reports back to the hosting context. onAttach casts that context to
 * VoidCallback, so a host that doesn't implement it fails there with ClassCastException.
 */
package app.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.callbacks.VoidCallback;
import app.click.DebouncedClickListener;
import com.belvefen.R;
import androidx.fragment.app.Fragment;

public class ShareOfferFragment extends Fragment {

    public VoidCallback listener;
    public View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so listener is set before the button can be clicked.
        listener = (VoidCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate( R.layout.fragment_share_offer, container, false );
        // The click is debounced, so a quick double tap calls onDone only once.
        rootView.findViewById( R.id.btnShareJobOffer ).setOnClickListener( new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                listener.onDone();
            }
        });
        return rootView;
    }

}
