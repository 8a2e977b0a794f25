/*
 * Click handler for a JobCategoryAdapter row. It reads the category at its position in the
 * filtered list and ends the hosting screen with RESULT_OK, returning the category's id, name and
 * logo.
 */
package app.jobs.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.res.model.JobCategory;

import com.belvefen.list.SelectJobCategory;

public final class JobCategorySelectClickListener implements View.OnClickListener {
    public final JobCategoryAdapter adapter;
    public final int position;

    public JobCategorySelectClickListener(JobCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The position indexes filteredItems, so it names the bound row only while the filter
        // result has not changed since the bind.
        JobCategory category = adapter.filteredItems.get(position);
        // The listener is the hosting SelectJobCategory screen, which returns the choice
        Activity activity = (SelectJobCategory) adapter.listener;
        Intent intent = new Intent();
        intent.putExtra("job_title_id", category.id);
        intent.putExtra("job_title", category.name);
        intent.putExtra("job_category_logo", category.logo);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
