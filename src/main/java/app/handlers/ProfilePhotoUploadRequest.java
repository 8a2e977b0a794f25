/*
 * String request for the profile photo upload. Its form fields come from a positional list: index
 * 0 is the user id, 1 the photo and 2 the thumbnail.
 */
package app.handlers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import com.android.volley.AuthFailureError;

public class ProfilePhotoUploadRequest extends StringRequest {
    public final ArrayList values;

    public ProfilePhotoUploadRequest(ProfilePhotoUploadThread uploadThread, int requestMethod, String url, Response.Listener listener, Response.ErrorListener errorListener, ArrayList parts) {
        super(requestMethod, url, listener, errorListener);
        values = parts;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // The list must hold at least three entries, or get throws IndexOutOfBoundsException; a
        // null entry makes Hashtable throw NullPointerException.
        Map params = new Hashtable();
        params.put("user_id", values.get(0));
        params.put("profile_photo", values.get(1));
        params.put("profile_photo_thumbnail", values.get(2));
        return params;
    }

}
