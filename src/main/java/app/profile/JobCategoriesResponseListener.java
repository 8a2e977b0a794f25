/*
 * Parses the "job_categories" array from the server reply into JobCategory items for a
 * SelectJobCategoryFragment and shows them through a DarkJobCategoryAdapter wired to the
 * fragment's listener. An empty reply or the literal "error" is ignored; a bad entry is logged and
 * skipped, and an unparseable reply is logged with no adapter set.
 */
package app.profile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.jobs.ui.DarkJobCategoryAdapter;

import app.offers.AppUtils;

import app.res.model.JobCategory;
import com.android.volley.Response;

/**
 * Fills the job category list of the select job category fragment from the server reply.
 */
public final class JobCategoriesResponseListener
    implements Response.Listener<String> {

  public final SelectJobCategoryFragment fragment;

  @Override
  @SuppressWarnings({"unqualified-field-access"})
  public final void onResponse(String response) {

    if (!response.equals("") && !response
        .equals("error")) {
      try {
        JSONObject jsonObject = new JSONObject(response);

        JSONArray itemsArray = jsonObject.getJSONArray("job_categories");

        for (int i = 0; i
            < itemsArray.length(); i++) {
          final JobCategory category = new JobCategory();

          try {
            JSONObject obj = itemsArray.getJSONObject(i);

            // getInt also accepts a numeric string such as "12", so the id may come as a number or
            // a string.
            category.id = obj.getInt("category_id");

            category.name = AppUtils.urlDecode(obj.getString("category_name"));

            category.logo = obj.getString("category_logo");

            fragment.categories.add(category);

          } catch (JSONException e) {
            e.printStackTrace();
          }
        }

        // The adapter is built once, after every entry has been added.
        DarkJobCategoryAdapter adapter = new DarkJobCategoryAdapter(
            /* context = */ fragment.context,
            /* categories = */ fragment.categories,
            /* callback = */ fragment.listener
        );

        fragment.categoriesList.setAdapter(adapter);

      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  public JobCategoriesResponseListener(SelectJobCategoryFragment fragment) {
    this.fragment = fragment;
  }

}
