// Stand-in for Facebook Audience Network (an ad service, not rebuilt here): the small AdChoices
// mark beside an ad, drawn as a plain grey square.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdOptionsView extends View {
    public AdOptionsView(Context context, NativeAd ad, NativeAdLayout adLayout) {
        // The ad and layout are ignored here.
        super(context);
        int side = (int) (16 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(side, side));
        setBackgroundColor(Color.GRAY);
    }
}
