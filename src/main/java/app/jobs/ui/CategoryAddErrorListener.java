package app.jobs.ui;

import android.content.Context;

import com.belvefen.R;

import d.a.b.m;
import d.a.b.r;

/**
 * On a failed category request, shows the cannot-add message and brings the checkbox back instead
 * of the progress bar.
 */
public final class CategoryAddErrorListener implements m.a {

    public final JobCategoryCheckAdapter.ClickListener parent;
    public final JobCategoryCheckAdapter.JobCategoryCheckViewHolder holder;

    public CategoryAddErrorListener(JobCategoryCheckAdapter.ClickListener parent, JobCategoryCheckAdapter.JobCategoryCheckViewHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public final void a(r error) {
        Context context = this.parent.this$0.context;
        d.a.a.a.a.v(context, R.string.CantAddThisCategoryRightNow, context, 1);
        // 8 is View.GONE, 0 is View.VISIBLE.
        this.holder.progressBar.setVisibility(8);
        this.holder.checkbox.setVisibility(0);
    }
}
