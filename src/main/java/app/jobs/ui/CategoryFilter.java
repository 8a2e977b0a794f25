/*
 * Filters a JobCategoryAdapter's categories by a text query: performFiltering builds the matching
 * sublist from adapter.items and stores it in adapter.filteredItems, and publishResults gives the
 * same list back to the adapter and redraws it.
 */
package app.jobs.ui;

import android.widget.Filter;

import app.res.model.JobCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilter extends Filter {

    public final JobCategoryAdapter adapter;

    public CategoryFilter(JobCategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        List<JobCategory> filteredList;

        // The constraint must not be null, since toString() is called on it. An empty query shows
        // every category by reusing the items list itself, not a copy.
        if (constraint.toString().isEmpty()) {
            filteredList = adapter.items;
        } else {
            filteredList = new ArrayList<>();

            // Case-insensitive match on the category name
            for (JobCategory category : adapter.items) {
                String categoryName = category.name.toLowerCase();
                String query = constraint.toString().toLowerCase();

                // Substring match: the query "dev" keeps "Web Developer" but not "Design".
                if (categoryName.contains(query)) {
                    filteredList.add(category);
                }
            }
        }
        adapter.filteredItems = filteredList;

        FilterResults filterResults = new FilterResults();
        filterResults.values = adapter.filteredItems;
        filterResults.count = adapter.filteredItems.size();
        return filterResults;
    }

    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        adapter.filteredItems = (ArrayList<JobCategory>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
