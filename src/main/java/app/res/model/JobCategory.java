/*
 * Mutable job category with getters and setters for id, name and logo. selected has neither and is
 * read and written directly.
 */
package app.res.model;

/**
 * A job category of getJobCategories.php, of the check list or of the sync.
 */
public class JobCategory {
    /**
     * Plain int ids, 0 until assigned.
     */
    public int id;
    public String name;
    public String logo;
    /**
     * A category already chosen in a check list.
     */
    public boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
