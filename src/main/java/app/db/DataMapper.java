/*
 * Converts rows from the local offers and requests tables, and JSON objects from a server
 * response, into Offer, Request, News and UserProfile models, and probes image streams with a list
 * of header parsers. The cursor mappers look up every column by name, so the caller must already
 * have moved the cursor onto a row. The JSON mappers use opt* lookups: a missing key gives "" for
 * strings, 0 for ints and NaN for doubles, never an exception. Text that may carry URL-encoded
 * characters goes through AppUtils.urlDecode. Both stream methods follow one pattern: mark the
 * stream once, let each parser read from that mark, reset it, and stop at the first parser that
 * returns an answer.
 */
package app.db;

import android.database.Cursor;
import android.net.Uri;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import app.offers.AppUtils;
import app.res.model.Offer;
import app.res.model.News;
import app.res.model.Request;
import app.res.model.UserProfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONObject;

public class DataMapper {

    /**
     * Copies the current row of an offers-table cursor into a new Offer. getColumnIndex returns -1
     * for a column the query did not select, so the projection must include every column named
     * here. The id comes from offer_id, not from the table's autoincrement id column.
     */
    public static Offer offerFromCursor(Cursor cursor) {
        Offer offer = new Offer();

        offer.id = cursor.getString(cursor.getColumnIndex("offer_id"));
        offer.userId = cursor.getString(cursor.getColumnIndex("user_id"));
        offer.fullName = cursor.getString(cursor.getColumnIndex("full_name"));
        offer.profilePhoto = cursor.getString(cursor.getColumnIndex("profile_photo"));
        offer.jobCategoryId = cursor.getString(cursor.getColumnIndex("job_category_id"));
        offer.jobCategoryName = cursor.getString(cursor.getColumnIndex("job_category_name"));
        offer.jobCategoryLogo = cursor.getString(cursor.getColumnIndex("job_category_logo"));
        offer.country = cursor.getString(cursor.getColumnIndex("country"));
        cursor.getInt(cursor.getColumnIndex("city_id"));
        offer.city = cursor.getString(cursor.getColumnIndex("city"));
        offer.description = cursor.getString(cursor.getColumnIndex("description"));
        offer.phone = cursor.getString(cursor.getColumnIndex("phone"));
        offer.email = cursor.getString(cursor.getColumnIndex("email"));
        offer.website = cursor.getString(cursor.getColumnIndex("website"));
        offer.address = cursor.getString(cursor.getColumnIndex("address"));
        // latitude and longitude are stored as REAL columns, so they are read back with getDouble.
        offer.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        offer.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
        offer.gender = cursor.getString(cursor.getColumnIndex("gender"));
        offer.minAge = cursor.getInt(cursor.getColumnIndex("min_age"));
        offer.maxAge = cursor.getInt(cursor.getColumnIndex("max_age"));
        offer.viewsCount = cursor.getInt(cursor.getColumnIndex("views_count"));
        offer.created = cursor.getString(cursor.getColumnIndex("created"));
        offer.timezone = cursor.getString(cursor.getColumnIndex("timezone"));
        // is_viewed and is_sync are copied as raw ints. The JSON mappers start both at 0.
        offer.isViewed = cursor.getInt(cursor.getColumnIndex("is_viewed"));
        offer.isSync = cursor.getInt(cursor.getColumnIndex("is_sync"));
        offer.status = cursor.getInt(cursor.getColumnIndex("status"));

        return offer;
    }

    /**
     * Copies the current row of a requests-table cursor into a new Request, following the same
     * by-name lookup as offerFromCursor. The id comes from request_id.
     */
    public static Request requestFromCursor(Cursor cursor) {
        Request request = new Request();

        request.id = cursor.getString(cursor.getColumnIndex("request_id"));
        request.userId = cursor.getString(cursor.getColumnIndex("user_id"));
        request.fullName = cursor.getString(cursor.getColumnIndex("full_name"));
        request.professionalStatus = cursor.getString(cursor.getColumnIndex("professional_status"));
        request.profilePhoto = cursor.getString(cursor.getColumnIndex("profile_photo"));
        request.gender = cursor.getString(cursor.getColumnIndex("gender"));
        request.birthYear = cursor.getInt(cursor.getColumnIndex("birthyear"));
        request.relationship = cursor.getInt(cursor.getColumnIndex("relationship"));
        request.city = cursor.getString(cursor.getColumnIndex("city"));
        request.address = cursor.getString(cursor.getColumnIndex("address"));
        request.country = cursor.getString(cursor.getColumnIndex("country"));
        request.phone = cursor.getString(cursor.getColumnIndex("phone"));
        request.email = cursor.getString(cursor.getColumnIndex("email"));
        request.website = cursor.getString(cursor.getColumnIndex("website"));
        request.jobCategoryId = cursor.getString(cursor.getColumnIndex("job_category_id"));
        request.jobCategoryName = cursor.getString(cursor.getColumnIndex("job_category_name"));
        cursor.getString(cursor.getColumnIndex("job_category_logo"));
        request.description = cursor.getString(cursor.getColumnIndex("description"));
        request.viewsCount = cursor.getInt(cursor.getColumnIndex("views_count"));
        request.created = cursor.getString(cursor.getColumnIndex("created"));
        request.isViewed = cursor.getInt(cursor.getColumnIndex("is_viewed"));
        request.isSync = cursor.getInt(cursor.getColumnIndex("is_sync"));
        request.status = cursor.getInt(cursor.getColumnIndex("status"));


        return request;
    }

    /**
     * Builds a profile from a server JSON object. Only fullName, profilePhoto and
     * professionalStatus are set on the result: the name and status are URL-decoded, and the photo
     * is kept as received.
     */
    public static UserProfile profileFromJson(JSONObject dataObject) {

        UserProfile profile = new UserProfile();

        String userId = dataObject.optString("user_id");
        String status = dataObject.optString("professional_status");
        String fullName = dataObject.optString("full_name");
        String profilePhoto = dataObject.optString("profile_photo");
        String profession = dataObject.optString("objective");
        String address = dataObject.optString("address");
        String country = dataObject.optString("country");

        String entryPhone = dataObject.optString("phone_number");
        String entryEmail = dataObject.optString("email");

        profile.fullName = AppUtils.urlDecode(fullName);
        profile.profilePhoto = profilePhoto;
        profile.professionalStatus = AppUtils.urlDecode(status);
        AppUtils.urlDecode(profession);
        AppUtils.urlDecode(address);

        return profile;

    }

    /**
     * Maps a news JSON object. Title, body and footer are URL-decoded, while id, icon, link and
     * created are copied as received. A missing status becomes 0 through optInt.
     */
    public static News newsFromJson(JSONObject dataObject){
        News news = new News();

        news.id = dataObject.optString("id");
        news.icon = dataObject.optString("icon");
        news.title = AppUtils.urlDecode(dataObject.optString("title"));
        news.body = AppUtils.urlDecode(dataObject.optString("body"));
        news.link = dataObject.optString("link");
        news.footer = AppUtils.urlDecode(dataObject.optString("footer"));
        news.status = dataObject.optInt("status");
        news.created = dataObject.optString("created");
        // Freshly parsed news starts as not viewed and not synced, whatever the JSON holds.
        news.isViewed = 0;
        news.isSync = 0;

        return news;
    }

    /**
     * Some JSON keys differ from the cursor columns: the id comes from id rather than offer_id,
     * and the city comes from city_name. jobCategoryName and jobCategoryLogo are not set here, so
     * they keep whatever Offer starts them at.
     */
    public static Offer offerFromJson(JSONObject dataObject){
        Offer offer = new Offer();

        offer.id = dataObject.optString("id");
        offer.userId = dataObject.optString("user_id");
        offer.fullName = AppUtils.urlDecode(dataObject.optString("full_name"));
        offer.profilePhoto = dataObject.optString("profile_photo");
        offer.jobCategoryId = dataObject.optString("job_category_id");
        offer.country = dataObject.optString("country");
        offer.city = AppUtils.urlDecode(dataObject.optString("city_name"));
        offer.description = AppUtils.urlDecode(dataObject.optString("description"));
        offer.phone = dataObject.optString("phone");
        offer.email = dataObject.optString("email");
        offer.website = dataObject.optString("website");
        offer.address = AppUtils.urlDecode(dataObject.optString("address"));
        // optDouble gives NaN, not 0, when latitude or longitude is missing or not numeric.
        offer.latitude = dataObject.optDouble("latitude");
        offer.longitude = dataObject.optDouble("longitude");
        offer.gender = dataObject.optString("gender");
        offer.minAge = dataObject.optInt("min_age");
        offer.maxAge = dataObject.optInt("max_age");
        offer.viewsCount = dataObject.optInt("views_count");
        offer.created = dataObject.optString("created");
        offer.timezone = dataObject.optString("timezone");
        offer.isViewed = 0; // is_viewed
        offer.isSync = 0; // is_sync
        offer.status = dataObject.optInt("status");

        return offer;
    }

    /**
     * Maps a request JSON object. The phone comes from the key phone_number and the website from
     * link; jobCategoryName is not set here.
     */
    public static Request requestFromJson(JSONObject dataObject){
        Request request = new Request();

        request.id = dataObject.optString("id");
        request.userId = dataObject.optString("user_id");
        request.fullName = AppUtils.urlDecode(dataObject.optString("full_name"));
        request.professionalStatus = AppUtils.urlDecode(dataObject.optString("professional_status"));
        request.profilePhoto = dataObject.optString("profile_photo");
        request.gender = dataObject.optString("gender");
        // optString turns a JSON null into the text "null" and a missing key into "". Both are
        // skipped, so birthYear keeps its default. For example, 1990 or "1990" parses to 1990,
        // while any other non-numeric text makes Integer.parseInt throw NumberFormatException.
        if(!dataObject.optString("birthyear").equals("null") && !dataObject.optString("birthyear").equals("")) {
            request.birthYear = Integer.parseInt(dataObject.optString("birthyear"));
        }
        // Uses the same "null" and empty-string guard as birthyear, with the same
        // NumberFormatException risk for other non-numeric text.
        if(!dataObject.optString("relationship").equals("null") && !dataObject.optString("relationship").equals("")) {
            request.relationship = Integer.parseInt(dataObject.optString("relationship"));
        }
        request.city = AppUtils.urlDecode(dataObject.optString("city"));
        request.address = AppUtils.urlDecode(dataObject.optString("address"));
        request.country = dataObject.optString("country");
        request.phone = dataObject.optString("phone_number");
        request.email = dataObject.optString("email");
        request.website = dataObject.optString("link");
        request.jobCategoryId = dataObject.optString("job_category_id");
        request.description = AppUtils.urlDecode(dataObject.optString("description"));
        request.viewsCount = dataObject.optInt("views_count");
        request.created = dataObject.optString("created");
        request.isViewed = 0;
        request.isSync = 0;
        request.status = dataObject.optInt("status");

        return request;
    }


    /**
     * Asks each parser, in list order, for the orientation and returns the first value other than
     * -1. It returns -1 when the stream is null, the list is empty, or no parser recognises the
     * data.
     */
    public static int readOrientation(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        } else {
            // Rewinding between parsers needs mark/reset. A stream that lacks it is wrapped in a
            // buffered stream whose buffers come from byteArrayPool. The mark limit is 5242880
            // bytes, and by the InputStream contract reset may throw IOException if a parser reads
            // past it.
            if (!is.markSupported()) {
                is = new RecyclableBufferedInputStream(is, byteArrayPool);
            }

            // Each parser reads from the marked start of the stream
            is.mark(5242880);
            int i = 0;

            for(int size = parsers.size(); i < size; ++i) {
                ImageHeaderParser parser = parsers.get(i);

                int orientation;
                // reset runs in finally, so the next parser starts from the mark even after this
                // one throws; the exception itself still reaches the caller.
                try {
                    orientation = parser.getOrientation(is, byteArrayPool);
                } finally {
                    is.reset();
                }

                // -1 means this parser could not tell, so the loop moves on to the next parser
                // from the rewound start.
                if (orientation != -1) {
                    return orientation;
                }
            }

            return -1;
        }
    }
    /**
     * Same mark, try-each-parser and reset loop as readOrientation, with UNKNOWN as the "no
     * answer" value. getType is given only the stream, not the pool.
     */
    public static ImageHeaderParser.ImageType getImageType(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        } else {
            if (!is.markSupported()) {
                is = new RecyclableBufferedInputStream(is, byteArrayPool);
            }

            // Each parser reads from the marked start of the stream
            is.mark(5242880);
            int i = 0;

            for(int size = parsers.size(); i < size; ++i) {
                ImageHeaderParser parser = parsers.get(i);

                ImageHeaderParser.ImageType type;
                try {
                    type = parser.getType(is);
                } finally {
                    is.reset();
                }

                // An UNKNOWN answer lets the next parser try; the first recognised type wins.
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            }

            return ImageHeaderParser.ImageType.UNKNOWN;
        }
    }

    public static boolean isMediaStoreUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    public static boolean isValidSize(int requestedWidth, int requestedHeight) {
        // Integer.MIN_VALUE is rejected. Otherwise only upper bounds are
        // checked, so 512x384 passes, 513x1 fails, and zero or other negative sizes pass.
        return requestedWidth != Integer.MIN_VALUE && requestedHeight != Integer.MIN_VALUE && requestedWidth <= 512 && requestedHeight <= 384;
    }
}
