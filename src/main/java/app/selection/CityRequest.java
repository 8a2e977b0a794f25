package app.selection;

import com.belvefen.list.SelectCity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Hashtable;
import java.util.Map;
import app.prefs.PrefsHelper;

public class CityRequest extends StringRequest {
    public final SelectCity activity;

    public CityRequest(SelectCity activity,
                       int method,
                       String url,
                       Response.Listener<String> listener,
                       Response.ErrorListener errorListener)
    {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new Hashtable<String, String>();

        // The code is read from preferences when Volley builds the body, not at construction. The
        // key read is "country_iso", but it is sent under the name "country".
        String country_iso = PrefsHelper.getString(this.activity.getBaseContext(), "country_iso");
        params.put("country", country_iso);

        return params;
    }
}
