/*
 * Single-method listener that receives one text string through onText.
 */
package app.callbacks;

public interface TextCallback {
    void onText(String text);
}
