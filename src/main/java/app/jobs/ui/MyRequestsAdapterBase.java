/*
 * Holds the shared state of the my-requests list: the context, the backing list of Request rows
 * and the removalPending flag. Callbacks in this package use it to remove a row without depending
 * on the concrete adapter. Subclasses fill context and items and bind RequestItemHolder rows.
 * removeItem edits items in place and then notifies RecyclerView.
 */
package app.jobs.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvefen.R;

import app.core.views.HoldProgressView;
import app.res.model.Request;

import java.util.List;

/**
 * Base of the my-requests list adapter (app.core.adapters.RequestsAdapter): the members that
 * ProgressCompleteAction and DeleteRequestResultCallback use.
 */
public abstract class MyRequestsAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<Request> items;
    // Set by DeleteRequestResultCallback on the server's "ok", cleared once the row is removed.
    public boolean removalPending;

    // Drops the row at position (called once the request is deleted)
    public static void removeItem(MyRequestsAdapterBase owner, int position) {
        // An out-of-range position, such as one captured before the list shrank, leaves the list
        // and the view untouched.
        if (position < 0 || position >= owner.items.size()) {
            return;
        }
        owner.items.remove(position);
        owner.notifyItemRemoved(position);
        // This rebinds the rows that moved up. Example: with 5 rows, removing position 1 notifies
        // a change for 3 rows starting at 1.
        owner.notifyItemRangeChanged(position, owner.items.size() - position);
    }

    /** One row of my_request_item. */
    public static class RequestItemHolder extends RecyclerView.ViewHolder {
        public TextView categoryView;
        public TextView descriptionView;
        public TextView statusView;
        public TextView viewsView;
        public FrameLayout deleteButton;
        public HoldProgressView progressView;

        /**
         * Views are looked up once per holder. An id absent from my_request_item leaves its field
         * null.
         */
        public RequestItemHolder(View itemView) {
            super(itemView);
            categoryView = itemView.findViewById(R.id.tvCategoryName);
            descriptionView = itemView.findViewById(R.id.tvDescription);
            statusView = itemView.findViewById(R.id.tvStatus);
            viewsView = itemView.findViewById(R.id.tvViews);
            deleteButton = itemView.findViewById(R.id.lytDelete);
            progressView = itemView.findViewById(R.id.pbDelete);
        }
    }
}
