package app.offers;

import android.widget.Toast;

import com.belvefen.R;

import d.a.b.o;
import d.a.b.r;

/**
 * Same as the offer listener, but the toast uses the CantShareThisRequestRightNow text; b() and
 * c() return 10000.
 */
public class JobRequestShareFailureListener implements o {
    public final SyncHelper owner;

    public JobRequestShareFailureListener(SyncHelper owner) {
        this.owner = owner;
    }

    @Override
    public int b() {
        return 10000;
    }

    @Override
    public int c() {
        return 10000;
    }

    @Override
    public void a(r error) {
        Toast.makeText(this.owner.context,
                this.owner.context.getString(R.string.CantShareThisRequestRightNow),
                Toast.LENGTH_LONG).show();
    }
}
