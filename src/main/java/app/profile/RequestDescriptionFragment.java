/*
 * Reuses the offer description page and changes only its title text and hint after the parent has
 * built the view.
 */
package app.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvefen.R;

/**
 * Free-text request description (CreateJobRequestNew page 2): the offer description page with the
 * request's title and hint. Every edit is pushed to the host through TextCallback.
 */
public class RequestDescriptionFragment extends OfferDescriptionFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent must run first, because the next lines read the view and descriptionEditText
        // that it leaves in place.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) root.findViewById(R.id.tvDescriptionTitle)).setText(R.string.lbl_describe_request);
        // Only the hint changes; any text already in the field is kept.
        descriptionEditText.setHint(R.string.lbl_describe_request_hint);
        return root;
    }
}
