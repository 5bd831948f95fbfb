/*
 * Stand-in for the Audience Network SDK (an ad service, not rebuilt here): only what the app
 * calls, so that its own ad code runs. No ad is fetched or shown.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
