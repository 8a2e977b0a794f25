package app.handlers;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.belvefen.R;
import com.belvefen.ui.SelectCurrentCity.CityUpdateTask;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.Map;

import app.offers.AppUtils;

public class ProfileUpdateRequest extends StringRequest {
    public final CityUpdateTask cityTask;

    public ProfileUpdateRequest(CityUpdateTask cityTask, int requestMethod, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(requestMethod, url, listener, errorListener);
        this.cityTask = cityTask;
    }

    @Override
    public Map<String, String> i() {
        String profileThumbnail;
        Map<String, String> params = new Hashtable<String, String>();
        params.put("user_id", AppUtils.getUserId(cityTask.owner.getBaseContext()));
        params.put("city_id", String.valueOf(cityTask.owner.cityId));
        params.put("professional_status", AppUtils.urlEncode(cityTask.owner.getString(R.string.DefaultProfession)));
        Bitmap loadProfileBitmap = AppUtils.loadProfileBitmap(cityTask.owner.getBaseContext());
        if (loadProfileBitmap == null) {
            profileThumbnail = "";
        } else {
            Bitmap thumbnail = ThumbnailUtils.extractThumbnail(loadProfileBitmap, 100, 100);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            profileThumbnail = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        }
        params.put("profile_photo_thumbnail", profileThumbnail);
        return params;
    }

}
