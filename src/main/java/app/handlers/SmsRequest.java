/*
 * Volley string request that passes the method, the URL and both listeners straight to
 * StringRequest, with no body parameters or headers of its own.
 */
package app.handlers;

import com.belvefen.ui.ChangeNumberConfirmation;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;

public class SmsRequest extends StringRequest {

    public SmsRequest(ChangeNumberConfirmation activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

}
