/*
 * Updates the job category screen after its list filter runs. It shows the filtered list or a
 * no-results message built from the search text.
 */
package app.selection;

import android.text.Html;
import android.view.View;
import android.widget.Filter;

import com.belvefen.R;
import com.belvefen.list.SelectJobCategory.SearchTextWatcher;

public final class JobCategoryFilterListener implements Filter.FilterListener {
    public final SearchTextWatcher host;

    public JobCategoryFilterListener(SearchTextWatcher host) {
        this.host = host;
    }

    @Override
    public final void onFilterComplete(int count) {
        // With zero matches, the YourSearch string is formatted with the search field's text and
        // rendered as HTML in place of the hidden list.
        if (count == 0) {
            String noResultsMessage = this.host.activity.getResources().getString(
                    R.string.YourSearch,
                    this.host.activity.searchField.getText());

            this.host.activity.noResultsView.setText(Html.fromHtml(noResultsMessage));

            this.host.activity.jobCategoryList.setVisibility(View.GONE);
            this.host.activity.noResultsView.setVisibility(View.VISIBLE);
        } else {
            this.host.activity.jobCategoryList.setVisibility(View.VISIBLE);
            this.host.activity.noResultsView.setVisibility(View.GONE);
        }
    }
}
