package app.profile;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * Fixed values only, as in ShortRetryPolicy, except getCurrentRetryCount() returns 10000; fragment ignored.
 */
public class LongRetryPolicy implements RetryPolicy {

  public LongRetryPolicy(JobAddressesFragment fragment) {
  }

  @Override
  public int getCurrentTimeout() {
    return 10000;
  }

  @Override
  public int getCurrentRetryCount() {
    return 10000;
  }

  @Override
  public void retry(VolleyError error) throws VolleyError {
    throw error;
  }

}
