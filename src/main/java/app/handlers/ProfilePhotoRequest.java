package app.handlers;

import com.belvefen.ui.ProfilePhoto;

import java.util.Hashtable;
import java.util.Map;

public class ProfilePhotoRequest extends d.a.b.t.g_2 {

    public final ProfilePhoto photo;

    /**
     * Initializes a new request.
     *
     * @param method        the HTTP method to use
     * @param url           URL to fetch the string at
     * @param listener      Listener to receive the String response
     * @param errorListener Error listener
     */
    public ProfilePhotoRequest(ProfilePhoto photo, int method, String url, d.a.b.m.b_2 listener, d.a.b.m.a errorListener) {
        super(method, url, listener, errorListener);
        this.photo = photo;
    }

    @Override
    public Map<String, String> i() {

        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("user_id", photo.photoLabel);
        params.put("profile_photo", "");

        return params;
    }
}
