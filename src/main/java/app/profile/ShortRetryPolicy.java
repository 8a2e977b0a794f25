/*
 * Fixed Volley retry policy: 10000 ms timeout, reported retry count 5, and retry() rethrows, so a
 * failed attempt is not repeated.
 */
package app.profile;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public class ShortRetryPolicy implements RetryPolicy {

  public ShortRetryPolicy(SelectJobCategoryFragment fragment) {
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
