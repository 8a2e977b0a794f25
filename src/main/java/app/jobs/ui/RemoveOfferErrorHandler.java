/*
 * Volley error listener that, on any failed job offer removal call, shows a long toast with the
 * cannot-remove-offer message using the given view's context; the error itself is not inspected.
 */
package app.jobs.ui;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvefen.R;

public final class RemoveOfferErrorHandler implements Response.ErrorListener {
    public final View view;

    public RemoveOfferErrorHandler(final View view) {
        this.view = view;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast.makeText(view.getContext(), view.getContext().getResources().getString(R.string.CantRemoveThisJobOfferRightNow), Toast.LENGTH_LONG).show();
    }
}
