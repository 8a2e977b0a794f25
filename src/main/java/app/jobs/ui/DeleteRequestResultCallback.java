/*
 * Handles the server's reply to a request deletion. A body of exactly "ok" marks the owning
 * adapter, reached through removeHandler.hold.holdListener.adapter, as having a removal pending.
 * If the request row still exists in the provider and the row's progress view already reads 100,
 * the row is deleted, a reload flag is stored, the item is removed from the list, the pending flag
 * is cleared and a confirmation toast appears. If progress is not yet at 100, the flag stays set
 * so that ProgressCompleteAction finishes the removal later. Any other body shows an error toast.
 */
package app.jobs.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.belvefen.R;
import com.belvefen.data.OffersProvider;

import app.core.adapters.RequestsAdapter.RequestRemoveHandler;
import app.prefs.PrefsHelper;

public final class DeleteRequestResultCallback implements Response.Listener<String> {
    public final RequestRemoveHandler removeHandler;
    public final View view;
    public final String requestId;
    public final MyRequestsAdapterBase.RequestItemHolder progressHolder;
    public final int position;

    public DeleteRequestResultCallback(RequestRemoveHandler removeHandler, View view, String requestId, MyRequestsAdapterBase.RequestItemHolder progressHolder, int position) {
        this.removeHandler = removeHandler;
        this.view = view;
        this.requestId = requestId;
        this.progressHolder = progressHolder;
        this.position = position;
    }

    @Override
    public final void onResponse(String result) {
        RequestRemoveHandler handler = this.removeHandler;
        View itemView = this.view;
        String id = this.requestId;
        MyRequestsAdapterBase.RequestItemHolder holder = this.progressHolder;
        int index = this.position;
        if (result.equals("ok")) {
            // Set before the progress check so that whichever of this callback or
            // ProgressCompleteAction sees progress at 100 with the flag set performs the delete
            // and clears the flag.
            handler.hold.holdListener.adapter.removalPending = true;
            String[] uriColumns = new String[]{"request_id"};
            Cursor cursor = itemView.getContext().getContentResolver().query(OffersProvider.requestsUri, uriColumns, "request_id= ?", new String[]{id}, null);
            // The cursor only confirms that the row is still stored; none of its columns are read.
            if (cursor != null && cursor.getCount() > 0 && holder.progressView.getProgress() == 100.0F) {
                itemView.getContext().getContentResolver().delete(OffersProvider.requestsUri, "request_id= ?", new String[]{id});
                PrefsHelper.putBoolean(itemView.getContext(), "reload_my_requests_required", Boolean.TRUE);
                MyRequestsAdapterBase.removeItem(handler.hold.holdListener.adapter, index);
                handler.hold.holdListener.adapter.removalPending = false;
                Toast deletedToast = Toast.makeText(handler.hold.holdListener.adapter.context, handler.hold.holdListener.adapter.context.getResources().getString(R.string.JobRequestDeleted), Toast.LENGTH_SHORT);
                deletedToast.show();
            }
            cursor.close();
        } else {
            Toast errorToast = Toast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.CantRemoveThisJobRequestRightNow), Toast.LENGTH_LONG);
            errorToast.show();
        }

    }
}
