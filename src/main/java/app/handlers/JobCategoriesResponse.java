/*
 * Parses the job-categories reply into JobCategory objects, replaces the screen's groups list with
 * them and refreshes the list view. An empty body or the literal "error" skips every change, so
 * the old list and the shimmer stay as they were.
 */
package app.handlers;

import com.android.volley.Response;
import com.belvefen.ui.JobCategories;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.res.model.JobCategory;
import app.offers.AppUtils;

public final class JobCategoriesResponse implements Response.Listener {
    public final JobCategories categories;

    public JobCategoriesResponse(JobCategories categories) {
        this.categories = categories;
    }

    @Override
    public final void onResponse(Object reply) {
        String response = (String) reply;
        if (!response.equals("") && !response.equals("error")) {
            try {
                // A reply without my_groups throws here, before the clear, so the existing list is
                // kept.
                JSONArray groups = new JSONObject(response).getJSONArray("my_groups");
                categories.groups.clear();
                for (int i = 0; i < groups.length(); i++) {
                    JobCategory category = new JobCategory();
                    // Each entry is parsed in its own try, so a malformed entry is skipped while
                    // the rest still load.
                    try {
                        JSONObject group = groups.getJSONObject(i);
                        // category_id arrives as a string and is parsed to an int.
                        category.id = Integer.parseInt(group.getString("category_id"));
                        category.name = AppUtils.urlDecode(group.getString("category_name"));
                        category.logo = group.getString("category_logo");
                        // Only the exact string "1" marks a category as selected; "0", "true" or
                        // anything else leaves it unselected.
                        category.selected = group.getString("is_checked").equals("1");
                        categories.groups.add(category);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached whenever my_groups was found, even if every entry was skipped, so an
                // empty list still replaces the shimmer.
                categories.groupsAdapter.notifyDataSetChanged();
                categories.groupsList.hideShimmerAdapter();
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }
    }
}
