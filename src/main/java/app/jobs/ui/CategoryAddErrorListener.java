/*
 * Volley error callback for a category join request. It shows a long toast saying the category
 * can't be added right now, using the parent adapter's context. It then hides the row's progress
 * bar and shows its checkbox again, leaving the row's checked state unchanged.
 */
package app.jobs.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.belvefen.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class CategoryAddErrorListener implements Response.ErrorListener {

    public final JobCategoryCheckAdapter.ClickListener parent;
    public final JobCategoryCheckAdapter.JobCategoryCheckViewHolder holder;

    public CategoryAddErrorListener(JobCategoryCheckAdapter.ClickListener parent, JobCategoryCheckAdapter.JobCategoryCheckViewHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Context context = this.parent.adapter.context;
        Toast.makeText(context, context.getString(R.string.CantAddThisCategoryRightNow), Toast.LENGTH_LONG).show();
        this.holder.progressBar.setVisibility(View.GONE);
        this.holder.checkbox.setVisibility(View.VISIBLE);
    }
}
