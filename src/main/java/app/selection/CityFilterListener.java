/*
 * Updates the city selection screen after its list filter finishes. It shows either the filtered
 * list or a message built from the current search text.
 */
package app.selection;

import android.text.Html;
import android.view.View;
import android.widget.Filter;

import com.belvefen.R;
import com.belvefen.list.SelectCity.SearchTextWatcher;

public final class CityFilterListener implements Filter.FilterListener {
    public final SearchTextWatcher host;

    public CityFilterListener(SearchTextWatcher host) {
        this.host = host;
    }

    @Override
    public final void onFilterComplete(int count) {
        // A count of zero means no city matched. The string resource is formatted with the search
        // field's text and rendered through Html.fromHtml, so the resource may carry markup.
        if (count == 0) {
            String noResultsMessage = this.host.activity.getResources().getString(
                    R.string.YourSearchDidNotMatchAnyCity,
                    this.host.activity.searchField.getText());

            this.host.activity.noResultsView.setText(Html.fromHtml(noResultsMessage));

            this.host.activity.cityList.setVisibility(View.GONE);
            this.host.activity.noResultsView.setVisibility(View.VISIBLE);
        } else {
            this.host.activity.cityList.setVisibility(View.VISIBLE);
            this.host.activity.noResultsView.setVisibility(View.GONE);
        }
    }
}
