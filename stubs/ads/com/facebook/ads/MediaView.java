// Stand-in for Facebook Audience Network (an ad service, not rebuilt here): the view that shows an
// ad's image or video. Here it draws a plain placeholder colour; nothing is fetched.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xFF, 0xB7, 0x4D));
    }
}
