/*
 * Single-method listener receiving one string, passed as the parameter gender.
 */
package app.callbacks;

public interface ReplyCallback {
    void onReply(String gender);
}
