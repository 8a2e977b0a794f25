/*
 * Volley string request that stores a job offer's fourteen values at construction and sends them
 * as form parameters once Volley builds the body. The constructor only copies its arguments into
 * final fields. getParams() reads those fields later, adds the language current at that moment,
 * and passes only the description and address through AppUtils.urlEncode. The owner argument is
 * accepted but not stored.
 */
package app.offers;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Hashtable;
import java.util.Map;

/**
 * Carries a job offer's fields and turns them into form parameters in getParams().
 */
public class JobOfferRequest extends StringRequest {
    public final String user_id;
    public final String job_category_id;
    public final String country_iso;
    public final int city_id;
    public final String job_description;
    public final String phone_number;
    public final String email;
    public final String website;
    public final String job_address;
    public final String gender;
    public final int min_age;
    public final int max_age;
    public final String posted_date_time;
    public final String time_zone;

    public JobOfferRequest(
            final SyncHelper owner,
            int method,
            String url,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener,
            String user_id,
            String job_category_id,
            String country_iso,
            int city_id,
            String job_description,
            String phone_number,
            String email,
            String website,
            String job_address,
            String gender,
            int min_age,
            int max_age,
            String posted_date_time,
            String time_zone)
    {
        super(method, url, listener, errorListener);

        this.user_id = user_id;
        this.job_category_id = job_category_id;
        this.country_iso = country_iso;
        this.city_id = city_id;
        this.job_description = job_description;
        this.phone_number = phone_number;
        this.email = email;
        this.website = website;
        this.job_address = job_address;
        this.gender = gender;
        this.min_age = min_age;
        this.max_age = max_age;
        this.posted_date_time = posted_date_time;
        this.time_zone = time_zone;
    }

    /**
     * Volley calls this while building the body. Hashtable.put throws NullPointerException on a
     * null value, so every String field sent directly (user_id, country_iso, phone_number, email,
     * website, gender, posted_date_time, time_zone) must be non-null by then.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new Hashtable<>();

        // The language is read on each call rather than at construction, so it reflects the app
        // language when the request is sent.
        params.put("lang", AppUtils.currentLanguage());
        params.put("user_id", user_id);
        // job_category_id is already a String, so valueOf returns the same text. A null id becomes
        // the four-letter text "null" instead of throwing like the other String fields.
        params.put("job_category_id", String.valueOf(job_category_id));
        params.put("country_iso", country_iso);
        // Int fields are sent as decimal text; for example, city_id 42 becomes "42", and min_age
        // 18 becomes "18".
        params.put("city_id", String.valueOf(city_id));
        params.put("job_description", AppUtils.urlEncode(job_description));
        params.put("phone_number", phone_number);
        params.put("email", email);
        params.put("website", website);
        params.put("job_address", AppUtils.urlEncode(job_address));
        params.put("gender", gender);
        params.put("min_age", String.valueOf(min_age));
        params.put("max_age", String.valueOf(max_age));
        params.put("posted_date_time", posted_date_time);
        params.put("time_zone", time_zone);

        return params;
    }
}
