package app.push;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class TokenUpdateErrorListener implements Response.ErrorListener {
    /**
     * Single shared instance; onErrorResponse() keeps nothing and leaves the pending flag unchanged.
     */
    public static final TokenUpdateErrorListener INSTANCE = new TokenUpdateErrorListener();

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
