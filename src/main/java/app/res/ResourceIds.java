/*
 * Holds two public static int arrays of resource ids, one with one entry and one with four.
 */
package app.res;

// Attribute resource id arrays
public final class ResourceIds {

    public static final int[] styleAttrIds = new int[]{
            2130969038
    };
    public static final int[] attrIds = new int[]{
            2130969052, 2130969449, 2130969452, 2130969457
    };
}
