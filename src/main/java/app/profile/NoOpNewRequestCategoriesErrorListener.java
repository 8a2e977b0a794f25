/*
 * Error listener that does nothing, so a failed category request leaves the screen as it was.
 */
package app.profile;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Shared stateless instance; errors are ignored and nothing is shown.
 */
public final class NoOpNewRequestCategoriesErrorListener implements Response.ErrorListener {

  /**
   * Stateless, so one shared instance serves every request.
   */
  public static final NoOpNewRequestCategoriesErrorListener INSTANCE = new NoOpNewRequestCategoriesErrorListener();

  @Override
  public final void onErrorResponse(VolleyError error) {
  }
}
