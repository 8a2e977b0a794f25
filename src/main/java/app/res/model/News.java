/*
 * Mutable holder of one news row. Every field has a getter, and nothing converts or checks values.
 */
package app.res.model;

/**
 * A tip or news item, a row of the news table.
 */
public class News {
    public String id;
    public String icon;
    public String title;
    public String body;
    public String link;
    public String footer;
    public int status;
    /**
     * created stays the string it was given, and isViewed, isSync and status are plain ints with
     * no range enforced here.
     */
    public String created;
    public int isViewed;
    public int isSync;

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getLink() {
        return link;
    }

    public String getFooter() {
        return footer;
    }

    public String getCreated() {
        return created;
    }

    public int getIsViewed() {
        return isViewed;
    }

    public int getIsSync() {
        return isSync;
    }

    public int getStatus() {
        return status;
    }
}
