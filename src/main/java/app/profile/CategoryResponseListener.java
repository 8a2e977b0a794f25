/*
 * Parses a server reply that lists job categories into JobCategory objects and appends them to the
 * fragment's groups list. It then refreshes the fragment's adapter and hides the list's loading
 * shimmer. The fragment passed in is shared state, because this listener writes its groups,
 * adapter and groupsList directly.
 */
package app.profile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.res.model.JobCategory;
import com.android.volley.Response;

public final class CategoryResponseListener implements Response.Listener<String> {
    public final JobCategoriesFragment categoryFragment;

    public CategoryResponseListener(JobCategoriesFragment categoryFragment) {
        this.categoryFragment = categoryFragment;
    }

    @Override
    public final void onResponse(String response) {

        // An empty reply or the literal "error" returns at once and leaves the list and shimmer
        // untouched.
        if (response.equals("") || response.equals("error"))
            return;

        try {
            JSONObject jsonRootObject = new JSONObject(response);
            JSONArray jsonArray = jsonRootObject.getJSONArray("my_groups");

            for (int i = 0; i < jsonArray.length(); i++) {
                JobCategory category = new JobCategory();
                // The per-entry try lets one malformed entry be skipped while the remaining
                // entries still load.
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    category.id = Integer.parseInt(jsonObject.getString("category_id"));
                    category.name = app.offers.AppUtils.urlDecode(jsonObject.getString("category_name"));
                    category.logo = jsonObject.getString("category_logo");
                    // Only the string "1" marks a category selected; "0" or any other value gives
                    // false.
                    category.selected = jsonObject.getString("is_checked").equals("1");
                    categoryFragment.groups.add(category);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Entries are appended to groups without clearing it first, and the adapter is
            // notified once after the whole loop rather than per entry.
            categoryFragment.adapter.notifyDataSetChanged();
            categoryFragment.groupsList.hideShimmerAdapter();

        } catch (JSONException je) {
            je.printStackTrace();
        }
    }
}
