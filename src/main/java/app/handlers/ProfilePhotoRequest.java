/*
 * Volley string request that sends the user id of a ProfilePhoto screen together with an empty
 * profile_photo field.
 */
package app.handlers;

import com.belvefen.ui.ProfilePhoto;

import java.util.Hashtable;
import java.util.Map;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

public class ProfilePhotoRequest extends StringRequest {

    /**
     * The screen whose userId is read when Volley builds the request body, which happens after the
     * request has been queued.
     */
    public final ProfilePhoto photo;

    /**
     * Initializes a new request.
     *
     * @param method        the HTTP method to use
     * @param url           URL to fetch the string at
     * @param listener      Listener to receive the String response
     * @param errorListener Error listener
     */
    public ProfilePhotoRequest(ProfilePhoto photo, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.photo = photo;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {

        Hashtable<String, String> params = new Hashtable<String, String>();
        // Hashtable rejects null values, so userId must be set before the request is queued, or
        // this line throws NullPointerException.
        params.put("user_id", photo.userId);
        params.put("profile_photo", "");

        return params;
    }
}
