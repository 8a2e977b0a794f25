/*
 * Builds the job category list for a JobCategoryFragment, leaving out categories the current user
 * already has a request in. onResponse first queries OffersProvider.requestsUri for the user's
 * requests whose status is not 3 and collects their job_category_id values. It then parses the
 * "job_categories" array from the reply and appends each category not in that set to the
 * fragment's categories list. The list is shown through a DarkJobCategoryAdapter wired to the
 * fragment's callback.
 */
package app.profile;

import android.database.Cursor;

import com.belvefen.data.OffersProvider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.jobs.ui.DarkJobCategoryAdapter;

import app.offers.AppUtils;

import app.res.model.JobCategory;
import com.android.volley.Response;

/**
 * Fills the job category list, leaving out categories the user already has open requests for.
 */
public final class FilteredJobCategoriesResponseListener
    implements Response.Listener<String> {

  public final JobCategoryFragment fragment;

  @Override
  @SuppressWarnings({"unqualified-field-access"})
  public final void onResponse(String response) {
    if (!response.equals("") && !response
        .equals("error")) {

      // Ids of categories to hide; a List, so contains() scans it once per parsed category.
      ArrayList<Integer> usersCategories = new ArrayList();

      String userId = AppUtils.getUserId(fragment.context);

      String[] projection = new String[]{
          "request_id",
          "user_id",
          "job_category_id",
          "status"
      };
      // A category whose only requests have status 3 is not collected, so it stays selectable.
      String where = "user_id= ? AND status!= 3";
      String[] selectionArgs = new String[]{
          userId
      };

      Cursor requestsCursor = fragment.context
          .getContentResolver()
          .query(
              /* uri = */ OffersProvider.requestsUri,
              /* projection = */ projection,
              /* where = */ where,
              /* selectionArgs = */ selectionArgs,
              /* sortOrder = */ null
          );

      // Rows are read only when the cursor exists and has at least one row; it is closed
      // afterwards in either case.
      if ((!((requestsCursor == null) || (requestsCursor.getCount()
          <= 0)))
          && requestsCursor.moveToFirst()) {
        do {

          int categoryId = Integer.parseInt(requestsCursor.getString(
              requestsCursor.getColumnIndex("job_category_id")));

          usersCategories.add(categoryId);

        } while (requestsCursor.moveToNext());

      }
      if (requestsCursor != null) {
        requestsCursor.close();
      }

      try {
        JSONObject jsonObject = new JSONObject(response);

        JSONArray itemsArray = jsonObject.getJSONArray("job_categories");

        for (int i = 0; i
            < itemsArray.length(); i++) {
          final JobCategory category = new JobCategory();

          try {
            JSONObject obj = itemsArray.getJSONObject(i);

            category.id = obj.getInt("category_id");

            category.name = AppUtils.urlDecode(obj.getString("category_name"));

            category.logo = obj.getString("category_logo");

            // Example: if the user has an open request in category 4, the reply's category 4 is
            // parsed but not added.
            if (!(usersCategories.contains(category.id))) {
              fragment.categories.add(category);
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }

        DarkJobCategoryAdapter adapter = new DarkJobCategoryAdapter(
            /* context = */ fragment.context,
            /* categories = */ fragment.categories,
            /* callback = */ fragment.callback
        );

        fragment.categoryList.setAdapter(adapter);

      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  public FilteredJobCategoriesResponseListener(JobCategoryFragment fragment) {
    this.fragment = fragment;
  }

}
