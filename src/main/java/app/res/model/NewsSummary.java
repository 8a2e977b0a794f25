/*
 * Immutable counts for the news row, stored as passed; allViewed is not derived from the two
 * counts.
 */
package app.res.model;

public class NewsSummary {
    public final int totalCount;
    public final int seenCount;
    public final boolean allViewed;

    public NewsSummary(int totalCount, int seenCount, boolean allViewed) {
        this.totalCount = totalCount;
        this.seenCount = seenCount;
        this.allViewed = allViewed;
    }
}
