package app.selection;

import com.belvefen.list.SelectJobCategory;

import d.a.b.m;
import app.network.cache.g_2;

import java.util.Hashtable;
import java.util.Map;

public class JobCategoryRequest extends g_2 {
    public final String language;

    public JobCategoryRequest(SelectJobCategory category,
                       int method,
                       String url,
                       m.b_2 listener,
                       m.a errorListener,
                       String language)
    {
        super(method, url, listener, errorListener);
        this.language = language;
    }

    @Override
    public Map<String, String> i() {
        Map<String, String> params = new Hashtable<String, String>();

        // Only lang is sent, taken from the constructor argument; a null language makes
        // Hashtable.put throw NullPointerException.
        params.put("lang", this.language);

        return params;
    }
}
