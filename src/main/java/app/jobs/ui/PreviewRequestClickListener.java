/*
 * Opens PreviewRequest for the JobOffersAdapter row at the given position, passing the profile
 * photo URL and the request and viewed counts given at construction.
 */
package app.jobs.ui;

import android.content.Intent;
import android.view.View;

import app.res.model.CategoryRequests;

import com.belvefen.ui.PreviewRequest;

public final class PreviewRequestClickListener implements View.OnClickListener {
    public final JobOffersAdapter adapter;
    public final int position;
    public final String photoUrl;
    public final int requestCount;
    public final int viewedCount;

    public PreviewRequestClickListener(JobOffersAdapter adapter, int position, String photoUrl, int requestCount, int viewedCount) {
        this.adapter = adapter;
        this.position = position;
        this.photoUrl = photoUrl;
        this.requestCount = requestCount;
        this.viewedCount = viewedCount;
    }

    @Override
    public final void onClick(View v) {
        // The item at this position must be a CategoryRequests, or the cast throws
        // ClassCastException; it is looked up when the click happens.
        CategoryRequests requests = (CategoryRequests) adapter.items.get(position);
        Intent intent = new Intent(v.getContext(), PreviewRequest.class);
        intent.putExtra("request_id", "");
        intent.putExtra("profile_photo", photoUrl);
        intent.putExtra("request_count", requestCount);
        intent.putExtra("viewed_count", viewedCount);
        // The category_id and category_name extras come from the request field of that item.
        intent.putExtra("category_id", requests.request.id);
        intent.putExtra("category_name", requests.request.name);
        v.getContext().startActivity(intent);
    }
}
