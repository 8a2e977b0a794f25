/*
 * Adapter row of view type 1 that carries only a settable title.
 */
package app.res.model;

public class SectionItem extends AdapterItem {
    public String title;

    @Override
    public int getType() {
        return 1;
    }
}
