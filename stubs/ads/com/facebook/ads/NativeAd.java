// Stand-in for Facebook Audience Network (an ad service, not rebuilt here): one native ad. Its
// texts are plain placeholders that name its placement and number; nothing is fetched.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private final int number;
    private NativeAdListener listener;

    public NativeAd(Context context, String placementId) {
        this(placementId, 1);
    }

    NativeAd(String placementId, int number) {
        this.placementId = placementId;
        this.number = number;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** There is nothing to fetch: the ad is ready at once. */
    public void loadAd() {
        // Calls back at once inside loadAd, unlike the real ad, which calls back after a network
        // load.
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public String getAdvertiserName() {
        return "Ad " + number + " (" + placementId + ")";
    }

    public String getAdBodyText() {
        return "Placeholder ad " + number + " for placement " + placementId;
    }

    public String getAdSocialContext() {
        return "Stand-in ad";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    /** The stand-in has no advertiser to open, so the views only stay as they are. */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
    }

    public void unregisterView() {
    }
}
