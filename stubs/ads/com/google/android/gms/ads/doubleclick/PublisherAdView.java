/*
 * Stand-in for the ad service's banner view. No ad service is rebuilt here: this is a plain view
 * that sits in a layout, shows the word "Ad", and loads nothing.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PublisherAdView extends TextView {

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
    }

    public void loadAd(PublisherAdRequest request) {
    }
}
