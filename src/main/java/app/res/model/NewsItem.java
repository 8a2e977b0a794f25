/*
 * List row of type 5 carrying a NewsSummary.
 */
package app.res.model;

public class NewsItem extends AdapterItem {
    public NewsSummary summary;

    @Override
    public int getType() {
        return 5;
    }
}
