/*
 * Empty interface with no methods, so implementing it adds no behaviour.
 */
package app.callbacks;

public interface MarkerCallback {
}
