/*
 * List row of type 0; count is a boxed Integer and may stay null.
 */
package app.res.model;

/**
 * The "my offers" / "my requests" row, with the count of my own items.
 */
public class HeaderItem extends AdapterItem {
    public Integer count;

    @Override
    public int getType() {
        return 0;
    }
}
