// Stand-in for Facebook Audience Network (an ad service, not rebuilt here): hands out the number of
// native ads asked for, one a call after loadAds(), then null.
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    private final String placementId;
    private final int count;
    private int loaded;
    private int given;

    public NativeAdsManager(Context context, String placementId, int count) {
        this.placementId = placementId;
        this.count = count;
    }

    public void loadAds() {
        // Ready at once, with no callback.
        loaded = count;
    }

    public NativeAd nextNativeAd() {
        if (given >= loaded) {
            return null;
        }
        given++;
        return new NativeAd(placementId, given);
    }
}
