/*
 * Volley retry policy for sharing an offer. On the first failure it posts a long
 * CantShareThisOfferRightNow toast to the main thread and rethrows, so the request is not
 * attempted again.
 */
package app.offers;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belvefen.R;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * On error, shows a long toast saying the offer can't be shared; getCurrentTimeout() and
 * getCurrentRetryCount() both return 10000.
 */
public class OfferShareRetryPolicy implements RetryPolicy {
    public final SyncHelper owner;

    public OfferShareRetryPolicy(SyncHelper owner) {
        this.owner = owner;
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
        // The toast is posted because Volley calls retry off the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast.makeText(this.owner.context,
                    this.owner.context.getString(R.string.CantShareThisOfferRightNow),
                    Toast.LENGTH_LONG).show();
        });
        // Always throwing means each failure reaches the error listener after one attempt.
        throw error;
    }
}
