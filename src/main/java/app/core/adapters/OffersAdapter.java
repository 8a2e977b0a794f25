/*
 * Shows the current user's offers in a RecyclerView and deletes one when its delete control is
 * held until the ring is full. Each bind fills a row and attaches an OfferHoldListener, which
 * passes every touch to the row's HoldProgressView. When the ring completes, OfferRemoveHandler
 * reads the offer id at the holder's current position. It installs an OfferDeleteProgressCallback
 * as the ring's listener and then queues a POST with the user and offer ids. That callback and
 * OfferDeleteResponseListener both receive the handler, holder, view, offer id and the position
 * taken at that moment, and removeOffer edits items in place.
 */
package app.core.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.belvefen.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.core.views.HoldProgressView;
import app.jobs.ui.OfferDeleteProgressCallback;
import app.jobs.ui.OfferDeleteResponseListener;
import app.jobs.ui.RemoveOfferErrorHandler;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;
import app.res.model.Offer;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * List of the current user's own offers (MyOffers): category, description, status and views, and
 * a control held down to delete the offer.
 */
public class OffersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LayoutInflater inflater;
    public Context context;
    public List<Offer> items;
    // Set by OfferDeleteResponseListener on the server's "ok", cleared once the row is removed.
    public boolean deleteConfirmed;

    public OffersAdapter(Context context, ArrayList<Offer> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list is stored, not copied, so removeOffer also removes the entry from the caller's
        // ArrayList.
        this.items = items;
    }

    // The rows are the offers themselves, in the order MyOffers loaded them
    public List<Offer> buildItems(List<Offer> offers) {
        // Returns a new list, so later changes to the result leave the offers argument untouched.
        return new ArrayList<>(offers);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout params of my_offer_item are applied.
        return new OfferViewHolder(inflater.inflate(R.layout.my_offer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OfferViewHolder viewHolder = (OfferViewHolder) holder;
        Offer offer = items.get(position);

        // Glide.with(context) ties the load to that context's lifecycle, and into() replaces any
        // earlier load for the same recycled ImageView. The placeholder shows while loading and
        // also when the load fails, for example for a missing logo URL. DiskCacheStrategy.ALL
        // keeps both the source image and the resized image on disk.
        RequestBuilder<Drawable> request = Glide.with(context).load(offer.jobCategoryLogo);
        request.placeholder(R.drawable.default_picture_loading)
                .error(R.drawable.default_picture_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.logoView);

        viewHolder.categoryView.setText(offer.jobCategoryName);
        viewHolder.descriptionView.setText(offer.description);
        viewHolder.statusView.setText(AppUtils.offerStatusLabel(context, offer.status));
        // viewsCount both selects the plural form and fills the format argument, so 1 and 5 can
        // produce different wordings of R.plurals.ViewsCount.
        viewHolder.viewsView.setText(context.getResources().getQuantityString(R.plurals.ViewsCount, offer.viewsCount, offer.viewsCount));

        // A recycled holder may still show a full ring from another row
        viewHolder.deleteProgress.progressListener = null;
        // This runs after the listener is nulled, so resetting the ring to 0 reaches no delete
        // callback left over from an earlier row.
        viewHolder.deleteProgress.setProgress(0F);
        // A fresh listener is created on every bind, so the gesture always acts on this holder.
        // The ring, not this adapter, decides when a hold is full.
        viewHolder.deleteButton.setOnTouchListener(new OfferHoldListener(this, viewHolder));
    }

    // Drops the row at position (called once the offer is deleted)
    public static void removeOffer(OffersAdapter adapter, int position) {
        // Out-of-range positions, such as one captured before the list shrank, leave the list and
        // the view unchanged.
        if (position < 0 || position >= adapter.items.size()) {
            return;
        }
        adapter.items.remove(position);
        adapter.notifyItemRemoved(position);
        // This rebinds the rows that moved up. Example: with 5 rows, removing position 1 leaves 4
        // rows and notifies a change for 3 rows starting at 1.
        adapter.notifyItemRangeChanged(position, adapter.items.size() - position);
    }

    /**
     * Hold gesture on a row's delete control (see HoldProgressView.onHoldTouch); a full hold
     * deletes the offer.
     */
    public static class OfferHoldListener implements View.OnTouchListener {
        public final OffersAdapter adapter;
        public final OfferViewHolder holder;

        public OfferHoldListener(OffersAdapter adapter, OfferViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public boolean onTouch(final View view, MotionEvent event) {
            // onHoldTouch returns true for every event, so this control consumes the whole
            // gesture. The lambda runs only when a hold reaches 100 and builds a new OfferFullHold
            // for that hold.
            return holder.deleteProgress.onHoldTouch(view, event,
                    () -> new OfferFullHold.OfferRemoveHandler(new OfferFullHold(this, view)).run());
        }

        /**
         * One full hold of the row's delete control.
         */
        public static class OfferFullHold {
            public final OfferHoldListener holdListener;
            public final View view;

            public OfferFullHold(OfferHoldListener row, View view) {
                this.holdListener = row;
                this.view = view;
            }

            /**
             * Deletes the row's offer after a full hold: posts deleteOffer.php; the row leaves the
             * list and the database through OfferDeleteResponseListener (or
             * OfferDeleteProgressCallback, whichever sees both the "ok" and the full ring).
             */
            public static class OfferRemoveHandler implements Runnable {
                public final OfferFullHold hold;

                public OfferRemoveHandler(OfferFullHold hold) {
                    this.hold = hold;
                }

                @Override
                public void run() {
                    OfferViewHolder holder = hold.holdListener.holder;
                    final OffersAdapter adapter = hold.holdListener.adapter;
                    View view = hold.view;
                    // The position is read when the hold completes, not at bind time, so it
                    // reflects any inserts or removals since then. NO_POSITION means the holder is
                    // no longer tied to a row, and then nothing is sent.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final String offerId = adapter.items.get(position).id;

                    final String userId = AppUtils.getUserId(adapter.context);
                    // This listener is assigned after the ring has already reached 100, so it only
                    // hears later progress changes. A new press on the control, or a rebind of the
                    // holder, nulls it again.
                    holder.deleteProgress.progressListener = new OfferDeleteProgressCallback(this, holder, view, offerId, position);

                    StringRequest request = new StringRequest(Request.Method.POST,
                            "https://api.example/app_api_v8/deleteOffer.php",
                            new OfferDeleteResponseListener(this, view, offerId, holder, position),
                            new RemoveOfferErrorHandler(view)) {
                        @Override
                        public Map<String, String> getParams() {
                            // Hashtable throws NullPointerException on null values, so userId and
                            // offerId must be non-null when Volley builds the request body.
                            Map<String, String> params = new Hashtable<>();
                            params.put("user_id", userId);
                            params.put("offer_id", offerId);
                            return params;
                        }
                    };
                    // The response is not stored in Volley's cache, so every delete goes to the
                    // network.
                    request.setShouldCache(false);
                    // The first attempt gets 10000 ms; with one retry and a multiplier of 1, the
                    // retry gets 10000 + 10000 * 1 = 20000 ms.
                    request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1F));
                    // The request joins the queue returned by PrefsHelper.getRequestQueue; Volley
                    // delivers both callbacks on its delivery thread.
                    PrefsHelper.getRequestQueue(adapter.context).add(request);
                }
            }
        }
    }

    /** One row of my_offer_item. */
    public static class OfferViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public TextView categoryView;
        public TextView descriptionView;
        public TextView statusView;
        public TextView viewsView;
        public FrameLayout deleteButton;
        public HoldProgressView deleteProgress;

        public OfferViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder. An id missing from my_offer_item leaves its
            // field null, since findViewById returns null when nothing matches.
            logoView = itemView.findViewById(R.id.ivCategoryLogo);
            categoryView = itemView.findViewById(R.id.tvCategoryName);
            descriptionView = itemView.findViewById(R.id.tvDescription);
            statusView = itemView.findViewById(R.id.tvStatus);
            viewsView = itemView.findViewById(R.id.tvViews);
            deleteButton = itemView.findViewById(R.id.lytDelete);
            deleteProgress = itemView.findViewById(R.id.pbDelete);
        }
    }
}
