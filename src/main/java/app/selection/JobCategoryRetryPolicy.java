package app.selection;

import com.belvefen.list.SelectJobCategory;

import d.a.b.o;
import d.a.b.r;

/**
 * Same values as CityRetryPolicy: b() returns 10000, c() returns 5, and a() ignores errors.
 */
public class JobCategoryRetryPolicy implements o {
    public JobCategoryRetryPolicy(SelectJobCategory category) {
        super();
    }

    @Override
    public int b() {
        return 10000;
    }

    @Override
    public int c() {
        return 5;
    }

    @Override
    public void a(r error) {}
}
