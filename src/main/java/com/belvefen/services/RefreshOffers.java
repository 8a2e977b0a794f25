/*
 * WorkManager worker that runs one sync round on its background thread. It collects the ids of
 * items that were viewed but not yet reported, posts them in a single Volley request and blocks
 * until the answer arrives. It then hands that answer, together with the same three id lists, to
 * SyncHelper. The helper is also given to the request and to its retry policy, and all three share
 * the user id set on it here.
 */
package com.belvefen.services;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.belvefen.data.OffersProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.offers.AppUtils;
import app.offers.SyncHelper;
import app.offers.SyncRetryPolicy;
import app.offers.UnsyncedItemsRequest;
import app.prefs.PrefsHelper;

/**
 * Periodic download sync ("REFRESH_OFFERS"): reports the views not yet sent and stores the
 * offers, requests and news the server returns.
 */
public class RefreshOffers extends Worker {

    public RefreshOffers(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        String userId = AppUtils.getUserId(context);
        // No account on this device (yet or any more): nothing to sync.
        if (userId.equals("")) {
            return Result.success();
        }
        SyncHelper syncHelper = new SyncHelper(context);
        syncHelper.userId = userId;

        // Server ids of the items viewed here whose view is not yet reported (is_sync 0).
        List<String> offerIds = unsyncedIds(context, OffersProvider.offersUri, "offer_id");
        List<String> requestIds = unsyncedIds(context, OffersProvider.requestsUri, "request_id");
        List<String> newsIds = unsyncedIds(context, OffersProvider.newsUri, "news_id");

        RequestFuture<String> future = RequestFuture.newFuture();
        UnsyncedItemsRequest request = new UnsyncedItemsRequest(syncHelper, Request.Method.POST, "https://api.example/app_api_v8/syncData.php",
                future, future, offerIds, requestIds, newsIds);
        request.setShouldCache(false);
        request.setRetryPolicy(new SyncRetryPolicy(syncHelper));
        // Linking the request to the future lets a cancel of the future cancel the Volley request
        // too.
        future.setRequest(request);
        PrefsHelper.getRequestQueue(context).add(request);

        String response;
        try {
            // Volley answers on the main thread; this worker thread waits for it.
            response = future.get(60, TimeUnit.SECONDS);
        } catch (Exception e) {
            // A timeout, an interruption or an error answer all end here. Cancelling the request
            // keeps a late answer from being delivered, and retry lets WorkManager run the round
            // again later.
            request.cancel();
            return Result.retry();
        }
        // Provider writes run here, off the main thread.
        syncHelper.handleSyncResult(newsIds, requestIds, offerIds, response);
        return Result.success();
    }

    /**
     * Reads one id column from the rows the selection matches. The list is empty when nothing
     * matches or when the provider returns a null cursor.
     */
    public static List<String> unsyncedIds(Context context, Uri uri, String idColumn) {
        List<String> ids = new ArrayList<String>();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{idColumn},
                "is_viewed = 1 AND is_sync = 0", null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            cursor.close();
        }
        return ids;
    }
}
