// Stand-in for Facebook Audience Network (an ad service, not rebuilt here): the view that shows an
// ad's icon, a plain placeholder like MediaView.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdIconView extends MediaView {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
