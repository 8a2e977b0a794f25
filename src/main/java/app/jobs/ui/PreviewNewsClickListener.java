/*
 * Opens PreviewNews on a click, passing the news and viewed counts given at construction.
 */
package app.jobs.ui;

import android.content.Intent;
import android.view.View;

import com.belvefen.ui.PreviewNews;

public final class PreviewNewsClickListener implements View.OnClickListener {
    public final int newsCount;
    public final int viewedCount;

    public PreviewNewsClickListener(int newsCount, int viewedCount) {
        this.newsCount = newsCount;
        this.viewedCount = viewedCount;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(v.getContext(), PreviewNews.class);
        intent.putExtra("news_id", "");
        // Both counts are fixed when the listener is created, so they carry the values from bind
        // time, not from the moment of the click.
        intent.putExtra("news_count", newsCount);
        intent.putExtra("viewed_count", viewedCount);
        v.getContext().startActivity(intent);
    }
}
