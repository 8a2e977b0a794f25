package app.offers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;

import app.db.DataMapper;
import app.db.DatabaseHelper;
import app.res.model.JobCategory;
import app.res.model.News;
import app.res.model.Offer;
import app.res.model.Request;
import app.prefs.PrefsHelper;

import com.belvefen.R;
import com.belvefen.data.OffersProvider;
import com.belvefen.ui.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncHelper{

    public final Context context;
    public final SQLiteDatabase database;
    public String userId;



    public SyncHelper(Context context) {
        this.context = context;
        DatabaseHelper helper = DatabaseHelper.getInstance(context);
        this.database = helper.db;
    }


    /*
     * Posts a notification about unread job offers published by other users.
     */
    public final void showNotification() {

        String notificationTitle = context.getString(R.string.app_name);
        String notificationText = context.getString(R.string.NewJobOffersAvailable);

        String[] dataFields = { "offer_id", "user_id", "job_category_id",
                "job_category_name", "job_category_logo", "description",
                "is_viewed" };

        String where = "user_id!= ? AND is_viewed = 0";
        String[] whereArgs = {userId};

        //get unread offers of other users
        Cursor cursor =  context.getContentResolver().query(OffersProvider.offersUri, dataFields, where, whereArgs, null);

        int unreadOffersCount = cursor.getCount();
        if (unreadOffersCount > 0) {

            if(unreadOffersCount > 1){

                String[] dataFieldsGrouped = { "offer_id", "user_id", "job_category_id",
                        "job_category_name", "job_category_logo", "COUNT(offer_id) AS unread_offers_count" };

                String whereGrouped = "user_id!= ? AND is_viewed = 0";
                String[] whereArgsGrouped = {userId};

                //get unread offers of each category with count
                cursor.close();
                cursor =  context.getContentResolver().query(OffersProvider.offersGroupedUri, dataFieldsGrouped, whereGrouped, whereArgsGrouped, null);

                int offerCategoriesCount = cursor.getCount();

                if(offerCategoriesCount == 1){

                    if (cursor.moveToFirst()) {
                        do {
                            int categoryOffersCount = Integer.parseInt(cursor.getString(cursor.getColumnIndex("unread_offers_count")));
                            notificationTitle = cursor.getString(cursor.getColumnIndex("job_category_name"));
                            notificationText = context.getString(R.string.OffersInCategory, categoryOffersCount);
                        }
                        while (cursor.moveToNext());
                    }
                    cursor.close();

                }else {

                    notificationTitle = context.getString(R.string.NewJobOffers);

                    //query again for offers count
                    String[] dataFieldsCount = { "offer_id", "user_id", "is_viewed" };
                    String whereCount = "user_id!= ? AND is_viewed = 0";
                    String[] whereArgsCount = {userId};
                    Cursor countCursor =  context.getContentResolver().query(OffersProvider.offersUri, dataFieldsCount, whereCount, whereArgsCount, null);
                    int offersCount;
                    if(countCursor != null){
                        offersCount = countCursor.getCount();
                        countCursor.close();
                    }else{
                        offersCount = 0;
                    }

                    notificationText = context.getString(R.string.OffersInCategories, offersCount, offerCategoriesCount);
                    cursor.close();
                }
            }else{

                if (cursor.moveToFirst()) {
                    do {
                        notificationTitle = cursor.getString(cursor.getColumnIndex("job_category_name"));
                        notificationText = cursor.getString(cursor.getColumnIndex("description"));
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_round);

            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "BELVEFEN_CHANNEL");
            builder.setContentTitle(notificationTitle);
            builder.setContentText(notificationText);
            builder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            builder.setContentIntent(pendingIntent);
            builder.setContentInfo(notificationTitle);
            builder.setAutoCancel(true);
            builder.setNumber(unreadOffersCount);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setColor(Color.RED);
            builder.setLights(Color.RED, 1000, 300);
            builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
            builder.setLargeIcon(largeIcon);
            builder.setSmallIcon(R.mipmap.ic_notification);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel("BELVEFEN_CHANNEL", context.getResources().getString(R.string.OfferNotifications), importance);
                notificationChannel.setDescription(context.getResources().getString(R.string.NotificationChannelDescription));

                notificationChannel.setShowBadge(true);

                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);

                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});

                notificationManager.createNotificationChannel(notificationChannel);
            }

            notificationManager.notify(0, builder.build());
        } else {
            cursor.close();
        }
    }


    private void parseSyncResponse(List<String> newsIds, List<String> requestIds, List<String> offerIds, String responseText) {

        if (!responseText.equals("error")) {

            Map<String, Offer> newOffers = null;
            try {

                JSONObject jsonObject = new JSONObject(responseText);

                ArrayList<JobCategory> offerCategories = new ArrayList<>();
                JSONArray offerCategoriesJsonArray = jsonObject.getJSONArray("job_categories");
                for (int i = 0; i < offerCategoriesJsonArray.length(); i++) {

                    try {

                        JobCategory offerCategory = new JobCategory();
                        JSONObject offerCategoryJsonObj = offerCategoriesJsonArray.getJSONObject(i);
                        offerCategory.setId(offerCategoryJsonObj.getInt("category_id"));
                        offerCategory.setName(AppUtils.urlDecode(offerCategoryJsonObj.getString("category_name")));
                        offerCategory.setLogo(offerCategoryJsonObj.getString("category_logo"));
                        offerCategories.add(offerCategory);
                    } catch (JSONException ex) {

                        ex.printStackTrace();
                    }
                }

                JSONArray newsJsonArray = jsonObject.getJSONArray("news_result");
                Map<String, News> newsMap = new HashMap<String, News>();
                for (int i = 0; i < newsJsonArray.length(); i++) {

                    News news = null;
                    try {

                        JSONObject newsJsonObj = newsJsonArray.getJSONObject(i);
                        news = DataMapper.newsFromJson(newsJsonObj);
                    } catch (JSONException ex) {

                        ex.printStackTrace();
                        continue;
                    }
                    newsMap.put(news.getId(), news);
                }

                // compare stored news with the server's; what is left in the map is new
                ArrayList<ContentProviderOperation> opList = new ArrayList<ContentProviderOperation>();
                String[] newsDataFields = { "news_id", "icon", "title", "body",
                        "link", "footer", "status" };
                Cursor newsCursor = database.query("news", newsDataFields, null, null, null, null, null);
                if (newsCursor != null) {

                    if (newsCursor.getCount() > 0) {

                        if (newsCursor.moveToFirst()) {

                            do {

                                String newsId = newsCursor.getString(newsCursor.getColumnIndex("news_id"));
                                String newsIcon = newsCursor.getString(newsCursor.getColumnIndex("icon"));
                                String newsTitle = newsCursor.getString(newsCursor.getColumnIndex("title"));
                                String newsBody = newsCursor.getString(newsCursor.getColumnIndex("body"));
                                String newsLink = newsCursor.getString(newsCursor.getColumnIndex("link"));
                                String newsFooter = newsCursor.getString(newsCursor.getColumnIndex("footer"));

                                News news = newsMap.get(newsId);
                                if (news != null) {

                                    newsMap.remove(newsId);

                                    if (!newsIcon.equals(news.getIcon()) || !newsTitle.equals(news.getTitle())
                                            || !newsBody.equals(news.getBody()) || !newsLink.equals(news.getLink())
                                            || !newsFooter.equals(news.getFooter())) {

                                        opList.add(ContentProviderOperation.newUpdate(OffersProvider.newsUri)
                                                .withSelection("news_id= ?", new String[]{newsId})
                                                .withValue("icon", news.getIcon())
                                                .withValue("title", news.getTitle())
                                                .withValue("body", news.getBody())
                                                .withValue("link", news.getLink())
                                                .withValue("footer", news.getFooter())
                                                .build());

                                        if (!newsIcon.equals(news.getIcon())) {

                                            Glide.with(context).load(news.getIcon()).preload(128, 128);
                                        }
                                    }
                                }else{

                                    opList.add(ContentProviderOperation.newDelete(OffersProvider.newsUri)

                                            .withSelection("news_id= ?", new String[]{newsId})
                                            .build());

                                    PrefsHelper.putBoolean(context, "reload_news_list_required", true);
                                }
                            }
                            while (newsCursor.moveToNext());
                        }
                        newsCursor.close();
                    }
                }

                Iterator<News> newsIt = newsMap.values().iterator();
                while (newsIt.hasNext()) {

                    News news = newsIt.next();

                    Glide.with(context).load(news.getIcon()).preload(128, 128);

                    opList.add(ContentProviderOperation.newInsert(OffersProvider.newsUri)
                            .withValue("news_id", news.getId())
                            .withValue("icon", news.getIcon())
                            .withValue("title", news.getTitle())
                            .withValue("body", news.getBody())
                            .withValue("link", news.getLink())
                            .withValue("footer", news.getFooter())
                            .withValue("created", news.getCreated())
                            .withValue("is_viewed", news.getIsViewed())
                            .withValue("is_sync", news.getIsSync())
                            .withValue("status", news.getStatus())
                            .build());

                    PrefsHelper.putBoolean(context, "reload_news_list_required", true);
                }

                if (AppUtils.checkDatabaseExists()) {

                    try {

                        context.getContentResolver().applyBatch("com.belvefen.provider", opList);
                        context.getContentResolver().notifyChange(OffersProvider.newsUri, null, false);
                    } catch (OperationApplicationException e) {

                        e.printStackTrace();
                    } catch (RemoteException e) {

                        e.printStackTrace();
                    }

                    // mark the news sent to the server as synced
                    if (jsonObject.getString("news_sync_result").equals("ok")) {

                        ArrayList<ContentProviderOperation> newsOpList = new ArrayList<ContentProviderOperation>();
                        Iterator<String> stringIt = newsIds.iterator();
                        while (stringIt.hasNext()) {

                            String id = stringIt.next();
                            newsOpList.add(ContentProviderOperation.newUpdate(OffersProvider.newsUri)

                                    .withSelection("news_id= ?", new String[]{id})
                                    .withValue("is_sync", 1)
                                    .build());
                        }

                        try {

                            context.getContentResolver().applyBatch("com.belvefen.provider", newsOpList);
                        } catch (OperationApplicationException e) {

                            e.printStackTrace();
                        } catch (RemoteException e) {

                            e.printStackTrace();
                        }
                    }
                }

                JSONArray requestsJsonArray = jsonObject.getJSONArray("requests_result");
                Map<String, Request> newRequests = new HashMap<String, Request>();
                for (int i = 0; i < requestsJsonArray.length(); i++) {

                    Request request = null;
                    try {

                        JSONObject requestJsonObj = requestsJsonArray.getJSONObject(i);
                        request = DataMapper.requestFromJson(requestJsonObj);

                    } catch (JSONException ex) {

                        ex.printStackTrace();
                        continue;
                    }
                    newRequests.put(request.getId(), request);
                }

                // compare stored requests with the server's; what is left in the map is new
                opList = new ArrayList<ContentProviderOperation>();
                String[] dataFields = { "request_id", "user_id", "full_name",
                        "profile_photo", "views_count", "status"
                        };
                Cursor cursor = database.query("requests", dataFields, null, null, null, null, null);
                if (cursor != null) {

                    if (cursor.getCount() > 0) {

                        if (cursor.moveToFirst()) {

                            do {

                                String requestId = cursor.getString(cursor.getColumnIndex("request_id"));
                                // A request not yet sent (id 0) is kept, as the offers are below.
                                if (requestId.equals("0")) continue;
                                String requestFullName = cursor.getString(cursor.getColumnIndex("full_name"));
                                String requestProfilePhoto = cursor.getString(cursor.getColumnIndex("profile_photo"));
                                int status = cursor.getInt(cursor.getColumnIndex("status"));

                                Request request = newRequests.get(requestId);
                                if (request != null) {

                                    newRequests.remove(requestId);

                                    if (!requestProfilePhoto.equals(request.getProfilePhoto())
                                            || !requestFullName.equals(request.getFullName()) || status != request.getStatus()) {

                                        opList.add(ContentProviderOperation.newUpdate(OffersProvider.requestsUri)
                                                .withSelection("request_id= ?", new String[]{requestId})
                                                .withValue("profile_photo", request.getProfilePhoto())
                                                .withValue("full_name", request.getFullName())
                                                .withValue("status", request.getStatus())
                                                .build());

                                        if (!requestProfilePhoto.equals(request.getProfilePhoto())) {

                                            Glide.with(context).load(request.getProfilePhoto()).preload(100, 100);
                                        }
                                    }
                                }else{

                                    opList.add(ContentProviderOperation.newDelete(OffersProvider.requestsUri)
                                            .withSelection("request_id= ?", new String[]{requestId})
                                            .build());

                                    PrefsHelper.putBoolean(context, "reload_requests_list_required", true);
                                }
                            }
                            while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                }

                Iterator<Request> it = newRequests.values().iterator();
                while (it.hasNext()) {

                    Request request = it.next();

                    JobCategory category = AppUtils.findItemById(offerCategories, Integer.parseInt(request.getJobCategoryId()));

                    Glide.with(context).load(request.getProfilePhoto()).preload(100, 100);

                    opList.add(ContentProviderOperation.newInsert(OffersProvider.requestsUri)
                            .withValue("request_id", request.getId())
                            .withValue("user_id", request.getUserId())
                            .withValue("full_name", request.getFullName())
                            .withValue("professional_status", request.getProfessionalStatus())
                            .withValue("profile_photo", request.getProfilePhoto())
                            .withValue("gender", request.getGender())
                            .withValue("birthyear", request.getBirthyear())
                            .withValue("relationship", request.getRelationship())
                            .withValue("city", request.getCity())
                            .withValue("address", request.getAddress())
                            .withValue("country", request.getCountry())
                            .withValue("phone", request.getPhone())
                            .withValue("email", request.getEmail())
                            .withValue("website", request.getWebsite())
                            .withValue("job_category_id", request.getJobCategoryId())
                            .withValue("job_category_name", category.getName())
                            .withValue("job_category_logo", category.getLogo())
                            .withValue("description", request.getDescription())
                            .withValue("views_count", request.getViewsCount())
                            .withValue("created", request.getCreated())
                            .withValue("is_viewed", request.getIsViewed())
                            .withValue("is_sync", request.getIsViewed())
                            .withValue("status", request.getStatus())
                            .build());

                    PrefsHelper.putBoolean(context, "reload_requests_list_required", true);
                }

                if (AppUtils.checkDatabaseExists()) {

                    try {

                        context.getContentResolver().applyBatch("com.belvefen.provider", opList);
                        context.getContentResolver().notifyChange(OffersProvider.requestsUri, null, false);
                    } catch (OperationApplicationException e) {

                        e.printStackTrace();
                    } catch (RemoteException e) {

                        e.printStackTrace();
                    }

                    // mark the requests sent to the server as synced
                    if (jsonObject.getString("requests_sync_result").equals("ok")) {

                        ArrayList<ContentProviderOperation> requestsOpList = new ArrayList<ContentProviderOperation>();
                        Iterator<String> stringIt = requestIds.iterator();
                        while (stringIt.hasNext()) {

                            String id = stringIt.next();
                            requestsOpList.add(ContentProviderOperation.newUpdate(OffersProvider.requestsUri)

                                    .withSelection("request_id= ?", new String[]{id})
                                    .withValue("is_sync", 1)
                                    .build());
                        }

                        try {

                            context.getContentResolver().applyBatch("com.belvefen.provider", requestsOpList);
                        } catch (OperationApplicationException e) {

                            e.printStackTrace();
                        } catch (RemoteException e) {

                            e.printStackTrace();
                        }
                    }
                }

                JSONArray offersJsonArray = jsonObject.getJSONArray("offers_result");
                newOffers = new HashMap<String, Offer>();
                for (int i = 0; i < offersJsonArray.length(); i++) {

                    Offer offer = null;
                    try {

                        JSONObject offerJsonObj = offersJsonArray.getJSONObject(i);
                        offer = DataMapper.offerFromJson(offerJsonObj);
                    } catch (JSONException ex) {

                        ex.printStackTrace();
                        continue;
                    }
                    newOffers.put(offer.getId(), offer);
                }

                // compare stored offers with the server's; what is left in the map is new
                opList = new ArrayList<ContentProviderOperation>();
                dataFields = new String[]{ "offer_id", "user_id", "full_name",
                        "profile_photo", "views_count", "status" };
                cursor = database.query("offers", dataFields, null, null, null, null, null);
                if (cursor != null) {

                    if (cursor.getCount() > 0) {

                        if (cursor.moveToFirst()) {

                            do {

                                String offerId = cursor.getString(cursor.getColumnIndex("offer_id"));
                                String offerUserId = cursor.getString(cursor.getColumnIndex("user_id"));
                                String offerFullName = cursor.getString(cursor.getColumnIndex("full_name"));
                                String offerProfilePhoto = cursor.getString(cursor.getColumnIndex("profile_photo"));
                                int status = cursor.getInt(cursor.getColumnIndex("status"));

                                if (!offerId.equals("0")) {

                                    Offer offer = newOffers.get(offerId);
                                    if (offer != null) {

                                        newOffers.remove(offerId);

                                        if (!offerProfilePhoto.equals(offer.getProfilePhoto())
                                                || !offerFullName.equals(offer.getFullName()) || status != offer.getStatus()) {

                                            opList.add(ContentProviderOperation.newUpdate(OffersProvider.offersUri)
                                                    .withSelection("offer_id= ?", new String[]{offerId})
                                                    .withValue("profile_photo", offer.getProfilePhoto())
                                                    .withValue("full_name", offer.getFullName())
                                                    .withValue("status", offer.getStatus())
                                                    .build());
                                        }
                                    }else{

                                        opList.add(ContentProviderOperation.newDelete(OffersProvider.offersUri)

                                                .withSelection("offer_id= ?", new String[]{offerId})
                                                .build());

                                        PrefsHelper.putBoolean(context, "reload_offers_list_required", true);
                                    }
                                }
                            }
                            while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                }

                Iterator<Offer> offerIt = newOffers.values().iterator();
                while (offerIt.hasNext()) {

                    Offer offer = offerIt.next();

                    JobCategory category = AppUtils.findItemById(offerCategories, Integer.parseInt(offer.getJobCategoryId()));

                    Glide.with(context).load(category.getLogo()).preload(100, 100);

                    opList.add(ContentProviderOperation.newInsert(OffersProvider.offersUri)
                            .withValue("offer_id", offer.getId())
                            .withValue("user_id", offer.getUserId())
                            .withValue("full_name", offer.getFullName())
                            .withValue("profile_photo", offer.getProfilePhoto())
                            .withValue("job_category_id", offer.getJobCategoryId())
                            .withValue("job_category_name", category.getName())
                            .withValue("job_category_logo", category.getLogo())
                            .withValue("country", offer.getCountry())
                            .withValue("city", offer.getCity())
                            .withValue("description", offer.getDescription())
                            .withValue("phone", offer.getPhone())
                            .withValue("email", offer.getEmail())
                            .withValue("website", offer.getWebsite())
                            .withValue("address", offer.getAddress())
                            .withValue("latitude", offer.getLatitude())
                            .withValue("longitude", offer.getLongitude())
                            .withValue("gender", offer.getGender())
                            .withValue("min_age", offer.getMinAge())
                            .withValue("max_age", offer.getMaxAge())
                            .withValue("views_count", offer.getViewsCount())
                            .withValue("created", offer.getCreated())
                            .withValue("timezone", offer.getTimezone())
                            .withValue("is_viewed", offer.getIsViewed())
                            .withValue("is_sync", offer.getIsViewed())
                            .withValue("status", offer.getStatus())
                            .build());

                    PrefsHelper.putBoolean(context, "reload_offers_list_required", true);
                }

                if (AppUtils.checkDatabaseExists()) {

                    try {

                        context.getContentResolver().applyBatch("com.belvefen.provider", opList);
                        context.getContentResolver().notifyChange(OffersProvider.offersUri, null, false);
                    } catch (OperationApplicationException e) {

                        e.printStackTrace();
                    } catch (RemoteException e) {

                        e.printStackTrace();
                    }

                    // mark the offers sent to the server as synced
                    if (jsonObject.getString("offers_sync_result").equals("ok")) {

                        ArrayList<ContentProviderOperation> offersOpList = new ArrayList<ContentProviderOperation>();
                        Iterator<String> stringIt = offerIds.iterator();
                        while (stringIt.hasNext()) {

                            String id = stringIt.next();
                            offersOpList.add(ContentProviderOperation.newUpdate(OffersProvider.offersUri)

                                    .withSelection("offer_id= ?", new String[]{id})
                                    .withValue("is_sync", 1)
                                    .build());
                        }

                        try {

                            context.getContentResolver().applyBatch("com.belvefen.provider", offersOpList);
                        } catch (OperationApplicationException e) {

                            e.printStackTrace();
                        } catch (RemoteException e) {

                            e.printStackTrace();
                        }
                    }
                }
            } catch (JSONException ex) {

                ex.printStackTrace();
            }

            AppUtils.updateOfferBadge(context);

            if (newOffers != null && newOffers.size() > 0) {

                showNotification();
            }
        }
    }

    public void startOfferSync() {

        AsyncTask.execute(new OfferSyncTask(this));
    }

    public void startRequestSync() {

        AsyncTask.execute(new RequestSyncTask(this));
    }

    public void handleSyncResult(List<String> newsIds, List<String> requestIds, List<String> offerIds, String responseText) {

        parseSyncResponse(newsIds, requestIds, offerIds, responseText);
    }
}
