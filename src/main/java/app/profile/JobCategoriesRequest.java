package app.profile;

import java.util.Hashtable;
import java.util.Map;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Request for getJobCategories.php; sends the current language.
 *
 * @param fragment          owner of the request, the select job category fragment
 * @param method            request method
 * @param url               server script url
 * @param listener          response listener
 * @param errorListener     error listener
 * @param language          current language code
 */
public class JobCategoriesRequest extends StringRequest {

  public final String language;

  /**
   * The fragment argument is not kept; only the language is sent.
   */
  public JobCategoriesRequest(
      SelectJobCategoryFragment fragment,
      int method,
      String url,
      Response.Listener<String> listener,
      Response.ErrorListener errorListener,
      String language
  ) {
    super(method, url, listener, errorListener);
    this.language = language;
  }

  @Override
  public Map<String, String> getParams() {
    // Hashtable rejects null values, so a null language throws NullPointerException here.
    Map<String, String> params = new Hashtable();
    params.put("lang", language);
    return params;
  }
}
