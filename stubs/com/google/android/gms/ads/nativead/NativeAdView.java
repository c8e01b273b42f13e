/* Stand-in for Google Mobile Ads' NativeAdView: not Google's code. */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headlineView;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    /**
     * Records the impression at once, not when shown.
     */
    public void setNativeAd(NativeAd nativeAd) {
        nativeAd.recordImpression();
    }
}
