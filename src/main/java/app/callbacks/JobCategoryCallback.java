/*
 * Single-method listener that hands one JobCategory object to its implementer.
 */
package app.callbacks;

import app.res.model.JobCategory;

public interface JobCategoryCallback {
    void onJobCategory(JobCategory jobCategory);
}
