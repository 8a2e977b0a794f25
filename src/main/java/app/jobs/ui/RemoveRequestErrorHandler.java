/*
 * Volley error listener for a failed job request removal: it ignores the error details and shows
 * the same long cannot-remove-request toast that DeleteRequestResultCallback shows for a reply
 * other than "ok".
 */
package app.jobs.ui;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvefen.R;

public final class RemoveRequestErrorHandler implements Response.ErrorListener {
    public final View view;

    public RemoveRequestErrorHandler(View view) {
        this.view = view;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast toast = Toast.makeText(this.view.getContext(), this.view.getContext().getResources().getString(R.string.CantRemoveThisJobRequestRightNow), Toast.LENGTH_LONG);
        toast.show();
    }

}
