/*
 * Click handler for a DarkJobCategoryAdapter row. It passes the category it was created with to
 * the adapter's JobCategoryCallback through onJobCategory and does nothing else.
 */
package app.jobs.ui;

import android.view.View;

import app.res.model.JobCategory;

public final class JobCategoryPreviewClickListener implements View.OnClickListener {
    public final DarkJobCategoryAdapter adapter;
    public final JobCategory item;

    public JobCategoryPreviewClickListener(DarkJobCategoryAdapter adapter, JobCategory item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener.onJobCategory(item);
    }
}
