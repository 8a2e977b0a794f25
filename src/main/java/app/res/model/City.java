/*
 * Mutable city record whose fields are 0, null and false until set.
 */
package app.res.model;

/**
 * A city of getCities.php or of the job addresses check list.
 */
public class City {
    public int id;
    public String name;
    public String province;
    /**
     * The current city in a picker, or a city already chosen in a check list.
     */
    public boolean selected;
}
