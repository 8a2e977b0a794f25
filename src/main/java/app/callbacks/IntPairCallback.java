/*
 * Listener receiving two int values, named as a minimum and maximum age.
 */
package app.callbacks;

public interface IntPairCallback {
    void onIntPair(int minAge, int maxAge);
}
