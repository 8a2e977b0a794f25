package app.selection;

import com.belvefen.list.SelectCity;

import d.a.b.m;
import app.network.cache.g_2;

import java.util.Hashtable;
import java.util.Map;

/**
 * The only parameter is the country; no lang is sent.
 */
public class CityRequest extends g_2 {
    public final SelectCity city;

    public CityRequest(SelectCity city,
                       int method,
                       String url,
                       m.b_2 listener,
                       m.a errorListener)
    {
        super(method, url, listener, errorListener);
        this.city = city;
    }

    @Override
    public Map<String, String> i() {
        Map<String, String> params = new Hashtable<String, String>();

        // Sends the stored "country_iso" value under the key "country"; if the lookup yields null,
        // Hashtable.put throws.
        String country_iso = c.o.x.a.m(this.city.getBaseContext(), "country_iso");
        params.put("country", country_iso);

        return params;
    }
}
