/*
 * Finishes removing a request once its removal progress completes, working as the counterpart of
 * DeleteRequestResultCallback. It is a Kotlin Function1 taking the progress value, but it ignores
 * the argument and reads the holder's progress view instead. The local delete, reload flag, item
 * removal and flag reset run only when that view reads 100 and the adapter's removalPending flag
 * was set by an "ok" server reply.
 */
package app.jobs.ui;

import android.view.View;

import com.belvefen.data.OffersProvider;

import app.core.adapters.RequestsAdapter.RequestRemoveHandler;
import app.prefs.PrefsHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProgressCompleteAction implements Function1<Float, Unit> {
    public final RequestRemoveHandler removeHandler;
    public final MyRequestsAdapterBase.RequestItemHolder progressHolder;
    public final View view;
    public final String requestId;
    public final int position;

    public ProgressCompleteAction(RequestRemoveHandler removeHandler, MyRequestsAdapterBase.RequestItemHolder progressHolder, View view, String requestId, int position) {
        this.removeHandler = removeHandler;
        this.progressHolder = progressHolder;
        this.view = view;
        this.requestId = requestId;
        this.position = position;
    }

    // deletes the request locally once the removal progress has completed
    @Override
    public final Unit invoke(Float progress) {
        RequestRemoveHandler handler = this.removeHandler;
        MyRequestsAdapterBase.RequestItemHolder holder = this.progressHolder;
        View itemView = this.view;
        String id = this.requestId;
        int index = this.position;
        // Both conditions are needed: without the pending flag the server has not confirmed the
        // deletion, and clearing the flag afterwards makes a later call with progress still at 100
        // do nothing.
        if (holder.progressView.getProgress() == 100.0F && handler.hold.holdListener.adapter.removalPending) {
            itemView.getContext().getContentResolver().delete(OffersProvider.requestsUri, "request_id= ?", new String[]{id});
            PrefsHelper.putBoolean(itemView.getContext(), "reload_my_requests_required", Boolean.TRUE);
            MyRequestsAdapterBase.removeItem(handler.hold.holdListener.adapter, index);
            handler.hold.holdListener.adapter.removalPending = false;
        }
        return Unit.INSTANCE;
    }
}
