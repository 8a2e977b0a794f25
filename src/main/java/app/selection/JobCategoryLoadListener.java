/*
 * Parses the job category response into JobCategory objects on the selection activity, then sets a
 * new JobCategoryAdapter on its list. The empty reply and the reply "error" are both skipped.
 */
package app.selection;

import app.res.model.JobCategory;
import app.offers.AppUtils;
import app.jobs.ui.JobCategoryAdapter;

import com.belvefen.list.SelectJobCategory;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JobCategoryLoadListener implements Response.Listener<String> {
    public final SelectJobCategory activity;

    public JobCategoryLoadListener(SelectJobCategory activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        if (!response.equals("") && !response.equals("error")) {
            try {
                // A non-JSON reply or a missing "job_categories" array goes to the outer catch,
                // and no adapter is set.
                JSONArray categories = new JSONObject(response).getJSONArray("job_categories");
                for (int i = 0; i < categories.length(); i++) {
                    JobCategory item = new JobCategory();
                    // Per-entry catch: an entry lacking category_id, category_name or
                    // category_logo is dropped, and the rest still load.
                    try {
                        JSONObject json = categories.getJSONObject(i);
                        item.id = json.getInt("category_id");
                        item.name = AppUtils.urlDecode(json.getString("category_name"));
                        // The logo string is stored as received, while the name is URL-decoded
                        // first.
                        item.logo = json.getString("category_logo");
                        // New items are appended to whatever the activity's list already holds.
                        activity.jobCategories.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JobCategoryAdapter adapter = activity.adapter = new JobCategoryAdapter(activity, activity.jobCategories, activity);
                activity.jobCategoryList.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
