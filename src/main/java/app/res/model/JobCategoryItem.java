/*
 * Immutable summary of one category's offers. Every value is fixed by the constructor, which
 * stores its arguments in declaration order without checks.
 */
package app.res.model;

/**
 * Other users' offers of one job category: how many, how many I have seen, and the newest.
 */
public class JobCategoryItem {
    public final String id;
    public final String name;
    public final String logo;
    /**
     * Nothing here ties portionsCount, seenCount and viewed together; each is kept as passed.
     */
    public final int portionsCount;
    public final int seenCount;
    public final boolean viewed;
    public final long lastPostTime;

    public JobCategoryItem(String id, String name, String logo, int portionsCount, int seenCount,
                           boolean viewed, long lastPostTime) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.portionsCount = portionsCount;
        this.seenCount = seenCount;
        this.viewed = viewed;
        this.lastPostTime = lastPostTime;
    }
}
