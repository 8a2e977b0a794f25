/*
 * Volley retry policy with a 10 s timeout. retry always rethrows, so each request fails after one
 * attempt and the count of 5 is never reached.
 */
package app.profile;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * Retry policy of the profile contact page's requests; returns fixed values only, the fragment
 * argument is ignored.
 */
public class ContactInfoRetryPolicy implements RetryPolicy {

  /**
   * The fragment is accepted to match the callers but is not stored.
   */
  public ContactInfoRetryPolicy(ContactInfoFragment fragment) {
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
