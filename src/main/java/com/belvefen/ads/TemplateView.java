/*
 * Vertical LinearLayout that inflates its own row layout, keeps its three child views in public
 * fields and binds a native ad's texts into them. The button's listener reads nativeAd only when
 * it is tapped, so a tap does nothing until setNativeAd has been called.
 */
package com.belvefen.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvefen.R;
import com.google.android.gms.ads.nativead.NativeAd;

// Row view of a native ad in the offers list: headline, body and call-to-action button.
public class TemplateView extends LinearLayout {

    public TextView headlineView, bodyView;
    public Button callToActionView;
    public NativeAd nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attaching to this (true) makes the inflated children part of this layout, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.ad_template_view, this, true);
        headlineView = findViewById(R.id.tvAdHeadline);
        bodyView = findViewById(R.id.tvAdBody);
        callToActionView = findViewById(R.id.btnAdCallToAction);
        callToActionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad reports the click to its AdListener (OffersAdCallback).
                if (nativeAd != null) {
                    nativeAd.performClick(null);
                }
            }
        });
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        headlineView.setText(ad.getHeadline());
        bodyView.setText(ad.getBody());
        callToActionView.setText(ad.getCallToAction());
    }
}
