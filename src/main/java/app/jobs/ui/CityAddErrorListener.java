package app.jobs.ui;

import android.content.Context;

import com.belvefen.R;

import d.a.b.m;
import d.a.b.r;

/**
 * On a failed city request, shows the cannot-add message and brings the checkbox back in place of
 * the progress bar.
 */
public final class CityAddErrorListener implements m.a {
    public final CityCheckAdapter.ClickListener parent;
    public final CityCheckAdapter.CityViewHolder holder;

    public CityAddErrorListener(CityCheckAdapter.ClickListener parent, CityCheckAdapter.CityViewHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public final void a(r error) {
        Context context = this.parent.this$0.context;
        d.a.a.a.a.v(context, R.string.CantAddThisCityRightNow, context, 1);
        // 8 is View.GONE, 0 is View.VISIBLE.
        this.holder.progressBar.setVisibility(8);
        this.holder.checkbox.setVisibility(0);
    }
}
