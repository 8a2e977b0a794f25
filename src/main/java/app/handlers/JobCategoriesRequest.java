/*
 * String request that asks for a user's job categories, posting the user id and a language code as
 * form parameters. The reply goes to the listener given at construction, such as
 * JobCategoriesResponse.
 */
package app.handlers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.belvefen.ui.JobCategories;

import java.util.Hashtable;
import java.util.Map;
import com.android.volley.AuthFailureError;

public class JobCategoriesRequest extends StringRequest {
    public final JobCategories categories;
    public final String language;

    public JobCategoriesRequest(JobCategories categories, int requestMethod, String url, Response.Listener listener, Response.ErrorListener errorListener, String languageCode) {
        super(requestMethod, url, listener, errorListener);
        this.categories = categories;
        language = languageCode;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new Hashtable<String, String>();
        params.put("user_id", categories.userId);
        params.put("lang", language);
        return params;
    }

}
