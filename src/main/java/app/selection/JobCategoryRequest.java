/*
 * Volley string request for job categories that sends a single lang form parameter.
 */
package app.selection;

import com.belvefen.list.SelectJobCategory;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Hashtable;
import java.util.Map;

public class JobCategoryRequest extends StringRequest {
    public final String language;

    public JobCategoryRequest(SelectJobCategory activity,
                       int method,
                       String url,
                       Response.Listener<String> listener,
                       Response.ErrorListener errorListener,
                       String language)
    {
        super(method, url, listener, errorListener);
        // The language is fixed when the request is built, unlike JobOfferRequest, which reads it
        // when parameters are requested. The activity argument is not kept.
        this.language = language;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // A null language makes Hashtable.put throw NullPointerException when Volley reads the
        // parameters.
        Map<String, String> params = new Hashtable<String, String>();

        params.put("lang", this.language);

        return params;
    }
}
