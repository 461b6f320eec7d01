// Stand-in for the ads SDK's NativeExpressAdView: ads are a service that is not rebuilt here. It
// fetches nothing and shows an empty grey slot.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An ad slot inflated from a layout; it keeps its last request. */
public class NativeExpressAdView extends FrameLayout {
    AdRequest request;

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight(Math.round(80 * getResources().getDisplayMetrics().density));
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
