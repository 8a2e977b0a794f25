package app.profile;

import java.util.Hashtable;
import java.util.Map;

public class CitiesRequest extends d.a.b.t.g_2 {

    public final SelectCityFragment citiesFragment;

    public CitiesRequest(SelectCityFragment fragment, int method, String url, d.a.b.m.b_2 responseListener, d.a.b.m.a errorListener) {
        super(method, url, responseListener, errorListener);
        this.citiesFragment = fragment;
    }

    // Request parameters
    @Override
    public Map<String, String> i(){
        Map<String, String> params = new Hashtable<>();

        // The only parameter sent is the stored country_iso, under the key "country".
        // Hashtable.put throws NullPointerException on a null value.
        params.put("country", c.o.x.a.m(citiesFragment.context, "country_iso"));

        return params;
    }
}
