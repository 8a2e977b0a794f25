/*
 * List row of type 4 holding one RequestItem.
 */
package app.res.model;

public class CategoryRequests extends AdapterItem {
    public RequestItem request;

    @Override
    public int getType() {
        return 4;
    }
}
