/*
 * List row of type 2 holding one JobCategoryItem.
 */
package app.res.model;

public class CategoryOffers extends AdapterItem {
    public JobCategoryItem category;

    @Override
    public int getType() {
        return 2;
    }
}
