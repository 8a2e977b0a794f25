/*
 * Volley string request that sends the user id and a chosen city id as form parameters. The host
 * fragment is kept only for the context that getUserId reads.
 */
package app.profile;

import java.util.Hashtable;
import java.util.Map;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import app.offers.AppUtils;

// The updateCity.php request of the profile's contact page: user_id and the picked city_id.
public class CityIdRequest extends StringRequest {

    public final ContactInfoFragment host;
    public final int cityId;

    public CityIdRequest(ContactInfoFragment host, int method, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener, int cityId) {
        super(method, url, responseListener, errorListener);
        this.host = host;
        this.cityId = cityId;
    }

    @Override
    public Map<String, String> getParams() {
        // getParams is called when Volley builds the request body, so the user id is looked up at
        // send time.
        Map<String, String> params = new Hashtable<>();
        params.put("user_id", AppUtils.getUserId(host.context));
        // The int is sent as its decimal text, so 42 becomes "42".
        params.put("city_id", String.valueOf(cityId));
        return params;
    }
}
