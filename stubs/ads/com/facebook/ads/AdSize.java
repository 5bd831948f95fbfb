/*
 * Stand-in for the Audience Network SDK (an ad service, not rebuilt here): only what the app
 * calls, so that its own ad code runs. No ad is fetched or shown.
 */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
