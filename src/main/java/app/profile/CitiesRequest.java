/*
 * Posts a Volley string request for the city list, and sends the stored country code as its only
 * form parameter.
 */
package app.profile;

import java.util.Hashtable;
import java.util.Map;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import app.prefs.PrefsHelper;

public class CitiesRequest extends StringRequest {

    public final SelectCityFragment citiesFragment;

    public CitiesRequest(SelectCityFragment fragment, int method, String url, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
        this.citiesFragment = fragment;
    }

    // Request parameters
    @Override
    public Map<String, String> getParams(){
        Map<String, String> params = new Hashtable<>();

        // Read through the fragment's context when Volley asks for the body, so onCreateView must
        // already have set that context.
        params.put("country", PrefsHelper.getString(citiesFragment.context, "country_iso"));

        return params;
    }
}
