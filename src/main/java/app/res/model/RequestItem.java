/*
 * Immutable value object: the constructor copies each of its eight arguments into the final field
 * of the same name, with no checks. Null strings and any counts, negative ones included, pass
 * through unchanged.
 */
package app.res.model;

/**
 * Other users' requests of one job category, with the photo of the request shown first.
 */
public class RequestItem {
    public final String id;
    public final String name;
    public final String logo;
    public final String photoUrl;
    public final int totalCount;
    public final int seenCount;
    public final boolean viewed;
    public final long lastPostTime;

    public RequestItem(String id, String name, String logo, String photoUrl, int totalCount,
                       int seenCount, boolean viewed, long lastPostTime) {
        this.id = id;
        this.name = name;
        this.logo = logo;
        this.photoUrl = photoUrl;
        this.totalCount = totalCount;
        this.seenCount = seenCount;
        this.viewed = viewed;
        this.lastPostTime = lastPostTime;
    }
}
