/*
 * Volley error listener with an empty body, used by SelectJobCategoryFragment so a failed category
 * request shows nothing.
 */
package app.profile;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * mute error callback
 */
public final class NoOpJobCategoryErrorListener implements Response.ErrorListener {

  public static final NoOpJobCategoryErrorListener INSTANCE = new NoOpJobCategoryErrorListener();

  @Override
  public final void onErrorResponse(VolleyError error) {
  }

}
