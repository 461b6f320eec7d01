// Stand-in for the ads SDK's AdSize: ads are a service that is not rebuilt here.
package com.google.android.gms.ads;

/** An ad's size in dp. */
public final class AdSize {
    /** The 320x50 banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
