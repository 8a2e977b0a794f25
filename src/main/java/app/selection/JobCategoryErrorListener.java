package app.selection;

import com.belvefen.list.SelectJobCategory;

import d.a.b.m;
import d.a.b.r;

public final class JobCategoryErrorListener implements m.a {
    /**
     * One shared instance serves every request; the class has no fields.
     */
    public static final JobCategoryErrorListener INSTANCE = new JobCategoryErrorListener();

    @Override
    public final void a(r error) {
        int defaultValue = SelectJobCategory.DEFAULT_INDEX;
    }
}
