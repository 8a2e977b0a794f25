/*
 * Shows the current user's requests in a RecyclerView and deletes one when its delete control is
 * held until the ring is full. Rows are bound from the context and items fields inherited from
 * MyRequestsAdapterBase. Each bind attaches a RequestHoldListener that forwards touches to the
 * row's HoldProgressView. A full hold builds a RequestFullHold and runs a RequestRemoveHandler,
 * which installs a ProgressCompleteAction as the ring's listener and queues a POST with the user
 * and request ids. That action and DeleteRequestResultCallback both get the handler, holder, view,
 * request id and the position taken at that moment.
 */
package app.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.toolbox.StringRequest;
import com.belvefen.R;

import app.jobs.ui.DeleteRequestResultCallback;
import app.jobs.ui.MyRequestsAdapterBase;
import app.jobs.ui.ProgressCompleteAction;
import app.jobs.ui.RemoveRequestErrorHandler;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;
import app.res.model.Request;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * List of the current user's own requests (MyRequests): category, description, status and views,
 * and a control held down to delete the request. The delete state lives in MyRequestsAdapterBase.
 */
public class RequestsAdapter extends MyRequestsAdapterBase {
    public final LayoutInflater inflater;

    public RequestsAdapter(Context context, ArrayList<Request> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list is stored, not copied, so MyRequestsAdapterBase.removeItem also changes the
        // caller's ArrayList.
        this.items = items;
    }

    // The rows are the requests themselves, in the order MyRequests loaded them
    public List<Request> buildItems(List<Request> requests) {
        // Returns a new list, so later edits to the result leave the requests argument untouched.
        return new ArrayList<>(requests);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies the layout params of my_request_item.
        return new RequestItemHolder(inflater.inflate(R.layout.my_request_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RequestItemHolder viewHolder = (RequestItemHolder) holder;
        Request request = items.get(position);

        viewHolder.categoryView.setText(request.jobCategoryName);
        viewHolder.descriptionView.setText(request.description);
        viewHolder.statusView.setText(AppUtils.offerStatusLabel(context, request.status));
        // viewsCount both selects the plural form and fills the format argument.
        viewHolder.viewsView.setText(context.getResources().getQuantityString(R.plurals.ViewsCount, request.viewsCount, request.viewsCount));

        // A recycled holder may still show a full ring from another row
        viewHolder.progressView.progressListener = null;
        // This runs after the listener is nulled, so resetting the ring reaches no delete callback
        // left over from another row.
        viewHolder.progressView.setProgress(0F);
        // A new listener is created per bind, so a hold always acts on this holder.
        viewHolder.deleteButton.setOnTouchListener(new RequestHoldListener(this, viewHolder));
    }

    /**
     * Hold gesture on a row's delete control (see HoldProgressView.onHoldTouch); a full hold
     * deletes the request.
     */
    public static class RequestHoldListener implements View.OnTouchListener {
        public final RequestsAdapter adapter;
        public final RequestItemHolder holder;

        public RequestHoldListener(RequestsAdapter adapter, RequestItemHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public boolean onTouch(final View view, MotionEvent event) {
            // onHoldTouch returns true for every event, so this control keeps the whole gesture.
            // The lambda runs only once a hold reaches 100, with a fresh RequestFullHold for that
            // hold.
            return holder.progressView.onHoldTouch(view, event,
                    () -> new RequestRemoveHandler(new RequestFullHold(this, view)).run());
        }
    }

    /**
     * One full hold of the row's delete control.
     */
    public static class RequestFullHold {
        public final RequestHoldListener holdListener;
        public final View view;

        public RequestFullHold(RequestHoldListener row, View view) {
            this.holdListener = row;
            this.view = view;
        }
    }

    /**
     * Deletes the row's request after a full hold: posts deleteRequest.php; the row leaves the list
     * and the database through DeleteRequestResultCallback (or ProgressCompleteAction, whichever
     * sees both the "ok" and the full ring).
     */
    public static class RequestRemoveHandler implements Runnable {
        public final RequestFullHold hold;

        public RequestRemoveHandler(RequestFullHold hold) {
            this.hold = hold;
        }

        @Override
        public void run() {
            RequestItemHolder holder = hold.holdListener.holder;
            RequestsAdapter adapter = hold.holdListener.adapter;
            View view = hold.view;
            // The position is taken when the hold completes. NO_POSITION means the holder has left
            // the list, and then no request is sent.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            final String requestId = adapter.items.get(position).id;

            final String userId = AppUtils.getUserId(adapter.context);
            // This is installed after the ring has already reached 100, so it only hears later
            // changes. A new press or a rebind nulls it.
            holder.progressView.progressListener = new ProgressCompleteAction(this, holder, view, requestId, position);

            StringRequest request = new StringRequest(Method.POST,
                    "https://api.example/app_api_v8/deleteRequest.php",
                    new DeleteRequestResultCallback(this, view, requestId, holder, position),
                    new RemoveRequestErrorHandler(view)) {
                @Override
                public Map<String, String> getParams() {
                    // Hashtable rejects null values, so userId and requestId must be non-null when
                    // Volley asks for the parameters.
                    Map<String, String> params = new Hashtable<>();
                    params.put("user_id", userId);
                    params.put("request_id", requestId);
                    return params;
                }
            };
            request.setShouldCache(false);
            // The request allows 10000 ms for the first attempt and one retry of 20000 ms, because
            // the multiplier of 1 doubles the timeout. The response is never cached.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1F));
            PrefsHelper.getRequestQueue(adapter.context).add(request);
        }
    }
}
