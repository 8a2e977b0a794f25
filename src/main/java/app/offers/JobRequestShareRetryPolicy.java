/*
 * Volley retry policy for sharing a job request. On the first failure it posts a long
 * CantShareThisRequestRightNow toast to the main thread and rethrows, so the error goes on to the
 * request's error listener.
 */
package app.offers;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belvefen.R;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * Same as the offer retry policy, but the toast uses the CantShareThisRequestRightNow text; getCurrentTimeout() and
 * getCurrentRetryCount() return 10000.
 */
public class JobRequestShareRetryPolicy implements RetryPolicy {
    /**
     * Holder of the context the toast uses; it is read when the toast runs.
     */
    public final SyncHelper owner;

    public JobRequestShareRetryPolicy(SyncHelper owner) {
        this.owner = owner;
    }

    @Override
    public int getCurrentTimeout() {
        // Volley uses this as the connect and read timeout in milliseconds, so each attempt waits
        // up to 10 s.
        return 10000;
    }

    @Override
    public int getCurrentRetryCount() {
        return 10000;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        // Volley calls retry on its network thread, and posting to the main looper shows the toast
        // from the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast.makeText(this.owner.context,
                    this.owner.context.getString(R.string.CantShareThisRequestRightNow),
                    Toast.LENGTH_LONG).show();
        });
        // Because retry always throws, a failure ends the request after one attempt, whatever
        // getCurrentRetryCount returns.
        throw error;
    }
}
