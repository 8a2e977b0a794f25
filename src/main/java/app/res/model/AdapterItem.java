/*
 * Base of every list row; each subclass returns a fixed type code.
 */
package app.res.model;

/**
 * A row of the offers and requests lists. Types: 0 header, 1 section title, 2 offers of a
 * category, 4 requests of a category, 5 tips and news, 6 ad.
 */
public abstract class AdapterItem {
    public abstract int getType();
}
