package app.handlers;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.belvefen.ui.JobCategories;

public class JobCategoriesRetryPolicy implements RetryPolicy {

    public JobCategoriesRetryPolicy(JobCategories categories){

    }

    @Override
    public void retry(VolleyError response) {
    }

    @Override
    public int b() {
        return 10000;
    }

    @Override
    public int c() {
        return 10000;
    }
}
