/*
 * Volley retry policy with a 10 s timeout whose retry rethrows, so a failed category request is
 * reported after one attempt.
 */
package app.profile;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * Returns the same fixed values as ShortRetryPolicy; the fragment argument is ignored.
 */
public class NewRequestCategoriesRetryPolicy implements RetryPolicy {

  /**
   * The fragment argument is not stored.
   */
  public NewRequestCategoriesRetryPolicy(JobCategoryFragment fragment) {
  }

  @Override
  public int getCurrentTimeout() {
    return 10000;
  }

  @Override
  public int getCurrentRetryCount() {
    return 5;
  }

  @Override
  public void retry(VolleyError error) throws VolleyError {
    throw error;
  }
}
