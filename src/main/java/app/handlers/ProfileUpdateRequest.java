/*
 * Builds the form body for saving the user's city from the SelectCurrentCity screen: the user id,
 * the chosen city id, a default profession string and a thumbnail of the stored profile photo. All
 * values are read when Volley asks for the body, not when the request is created.
 */
package app.handlers;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.belvefen.R;
import com.belvefen.ui.SelectCurrentCity;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Map;

import app.offers.AppUtils;
import com.android.volley.AuthFailureError;

public class ProfileUpdateRequest extends StringRequest {
    public final SelectCurrentCity.UpdateCityClickListener cityTask;

    public ProfileUpdateRequest(SelectCurrentCity.UpdateCityClickListener cityTask, int requestMethod, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(requestMethod, url, listener, errorListener);
        this.cityTask = cityTask;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        String profileThumbnail;
        Map<String, String> params = new Hashtable<String, String>();
        params.put("user_id", AppUtils.getUserId(cityTask.outer.getBaseContext()));
        // cityTask.outer is the SelectCurrentCity activity; its cityId is sent as text, so 12
        // becomes "12".
        params.put("city_id", String.valueOf(cityTask.outer.cityId));
        params.put("professional_status", AppUtils.urlEncode(cityTask.outer.getString(R.string.DefaultProfession)));
        Bitmap profileBitmap = AppUtils.loadProfileBitmap(cityTask.outer.getBaseContext());
        // With no stored photo the thumbnail is sent as an empty string rather than left out,
        // since Hashtable cannot hold a null value.
        if (profileBitmap == null) {
            profileThumbnail = "";
        } else {
            // extractThumbnail scales and centre-crops the photo to 100 by 100 pixels, and the
            // crop is then compressed to JPEG at quality 50, which keeps the field small.
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(profileBitmap, 100, 100);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            // Base64.DEFAULT wraps the encoded text with line breaks every 76 characters.
            profileThumbnail = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        }
        params.put("profile_photo_thumbnail", profileThumbnail);
        return params;
    }

}
