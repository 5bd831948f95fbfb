/*
 * Stand-in for the Audience Network SDK (an ad service, not rebuilt here): only what the app
 * calls, so that its own ad code runs. No ad is fetched or shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * A banner is a plain grey strip of the banner's height.
 */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight((int) (adSize.heightDp * context.getResources().getDisplayMetrics().density));
    }

    /** Takes the width it is given and only the banner's height, as a real banner does. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getSuggestedMinimumHeight());
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
