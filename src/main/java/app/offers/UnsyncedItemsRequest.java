/*
 * String request whose form parameters carry the user's id, city, language, gender and birth year,
 * plus three id lists supplied by the caller. Volley reads getParams when it encodes the body, so
 * the preference values and the timestamp are read at send time, not at construction. The
 * listeners given to the constructor receive the server's string reply or the error.
 */
package app.offers;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import app.prefs.PrefsHelper;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class UnsyncedItemsRequest extends StringRequest
{
    public final List unsyncOfferIds;
    public final List unsyncRequestIds;
    public final SyncHelper host;
    public final List unsyncNewsIds;

    public UnsyncedItemsRequest(SyncHelper host, int method, String url,
                                Response.Listener<String> listener,
                                Response.ErrorListener errorListener,
                                List unsyncOfferIds,
                                List unsyncRequestIds,
                                List unsyncNewsIds)
    {
        super(method, url, listener, errorListener);
        this.host = host;
        this.unsyncOfferIds = unsyncOfferIds;
        this.unsyncRequestIds = unsyncRequestIds;
        this.unsyncNewsIds = unsyncNewsIds;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError
    {
        // Hashtable throws NullPointerException on a null value, so host.userId and the stored
        // gender must be non-null when the body is built.
        Map<String, String> params = new Hashtable<>();

        params.put("user_id", host.userId);
        params.put("city_id", String.valueOf(PrefsHelper.getInt(host.context, "city_id")));
        params.put("lang", AppUtils.currentLanguage());
        params.put("gender", PrefsHelper.getString(host.context, "gender"));
        params.put("birthyear", String.valueOf(PrefsHelper.getInt(host.context, "year_of_birth")));
        // append unsynced offers ids if any
        String unsyncOffersIdParam = "";
        // Each list is joined with commas using each element's toString, so [3, 7, 9] is sent as
        // "3,7,9". An empty list sends "", and the key is always present.
        if (unsyncOfferIds.size() > 0)
        {
            unsyncOffersIdParam = TextUtils.join(",", unsyncOfferIds);
        }
        params.put("unsync_offers_id", unsyncOffersIdParam);
        // append unsynced job requests ids if any
        String unsyncRequestsIdParam = "";
        if (unsyncRequestIds.size() > 0)
        {
            unsyncRequestsIdParam = TextUtils.join(",", unsyncRequestIds);
        }
        params.put("unsync_requests_id", unsyncRequestsIdParam);

        // append unsynced news ids if any
        String unsyncNewsIdParam = "";
        if (unsyncNewsIds.size() > 0)
        {
            unsyncNewsIdParam = TextUtils.join(",", unsyncNewsIds);
        }
        params.put("unsync_news_id", unsyncNewsIdParam);

        // The device clock in epoch milliseconds at the moment the body is built.
        params.put("current_time_millis", String.valueOf(System.currentTimeMillis()));

        return params;
    }
}
