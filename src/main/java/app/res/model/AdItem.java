/*
 * List row of type 6 holding one native ad.
 */
package app.res.model;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdItem extends AdapterItem {
    public NativeAd nativeAd;

    @Override
    public int getType() {
        return 6;
    }
}
