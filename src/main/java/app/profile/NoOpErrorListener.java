/*
 * Error listener that ignores every Volley error; the shared INSTANCE serves all callers.
 */
package app.profile;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NoOpErrorListener implements Response.ErrorListener {

  public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

  @Override
  public final void onErrorResponse(VolleyError error) {
  }
}
