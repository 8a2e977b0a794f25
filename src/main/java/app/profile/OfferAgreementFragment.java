/*
 * Inflates the offer-agreement screen and wires its "why" link to a message dialog saying the
 * feature is reserved for employers. The fragment keeps only its root view.
 */
package app.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.click.DebouncedClickListener;
import app.offers.AppUtils;
import androidx.fragment.app.Fragment;

public class OfferAgreementFragment extends Fragment {
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(com.belvefen.R.layout.fragment_offer_agreement, container, false);
        rootView.findViewById(com.belvefen.R.id.tvWhy).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // getString resolves through the fragment, so the tap must arrive while the
                // fragment is attached to its host.
                AppUtils.showMessageDialog(view.getContext(), getString(com.belvefen.R.string.FeatureReservedForEmployers), false);
            }
        });
        return rootView;
    }
}
