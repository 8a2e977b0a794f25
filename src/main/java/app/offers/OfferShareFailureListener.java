package app.offers;

import android.widget.Toast;

import com.belvefen.R;

import d.a.b.o;
import d.a.b.r;

/**
 * On error, shows a long toast saying the offer can't be shared; b() and c() both return 10000.
 */
public class OfferShareFailureListener implements o {
    public final SyncHelper owner;

    public OfferShareFailureListener(SyncHelper owner) {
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
                this.owner.context.getString(R.string.CantShareThisOfferRightNow),
                Toast.LENGTH_LONG).show();
    }
}
