package app.profile;

import java.util.Hashtable;
import java.util.Map;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Request for getJobCategoriesCheckList.php; sends the user id and current language.
 *
 * @param fragment         owner of the request, the job categories fragment
 * @param method           request method
 * @param url              server script url
 * @param listener         response listener
 * @param errorListener    error listener
 * @param language         current language code
 */
public class JobCategoriesCheckRequest extends StringRequest {

  public final JobCategoriesFragment fragment;

  public final String language;

  public JobCategoriesCheckRequest(
      JobCategoriesFragment fragment,
      int method,
      String url,
      Response.Listener<String> listener,
      Response.ErrorListener errorListener,
      String language
  ) {
    super(method, url, listener, errorListener);
    this.fragment = fragment;
    this.language = language;
  }

  @Override
  public Map<String, String> getParams() {
    // Hashtable rejects null values: a null user id or language throws NullPointerException.
    Map<String, String> params = new Hashtable();
    // Read from the fragment when parameters are built, not at construction.
    params.put("user_id", fragment.userId);
    params.put("lang", language);
    return params;
  }
}
