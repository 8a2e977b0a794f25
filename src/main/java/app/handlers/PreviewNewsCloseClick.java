/*
 * Click listener that closes the news preview by finishing the PreviewNews activity given at
 * construction; it holds no other state.
 */
package app.handlers;

import android.view.View;

import com.belvefen.ui.PreviewNews;

public final class PreviewNewsCloseClick implements View.OnClickListener {
    public final PreviewNews previewNews;

    public PreviewNewsCloseClick(PreviewNews previewNews) {
        this.previewNews = previewNews;
    }

    @Override
    public final void onClick(View view) {
        this.previewNews.finish();
    }
}
