/*
 * Plain string request for sending a verification code. It adds nothing to StringRequest and
 * ignores the activity argument, so no form parameters are sent.
 */
package app.handlers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.belvefen.ui.EnterVerificationCode;

public class VerificationCodeRequest extends StringRequest {

    public VerificationCodeRequest(EnterVerificationCode activity, int requestMethod, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(requestMethod, url, listener, errorListener);
    }

}
