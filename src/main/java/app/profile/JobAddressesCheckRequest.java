package app.profile;

import java.util.Hashtable;
import java.util.Map;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * Request for the job addresses check list; sends the user id and country.
 *
 * @param fragment        owner of the request, the job addresses fragment
 * @param method          request method
 * @param url             server script url
 * @param listener        response listener
 * @param errorListener   error listener
 * @param country         user country ISO code
 */
public class JobAddressesCheckRequest extends StringRequest {

  public final JobAddressesFragment fragment;

  public final String country;

  public JobAddressesCheckRequest(
      JobAddressesFragment fragment,
      int method,
      String url,
      Response.Listener<String> listener,
      Response.ErrorListener errorListener,
      String country
  ) {
    super(method, url, listener, errorListener);
    this.fragment = fragment;
    this.country = country;
  }

  @Override
  public Map<String, String> getParams() {
    // Hashtable rejects null values: a null user id or country throws NullPointerException.
    Map<String, String> params = new Hashtable();
    // userId is read from the fragment when parameters are built, not when the request is
    // constructed.
    params.put("user_id", fragment.userId);
    params.put("country", country);
    return params;
  }
}
