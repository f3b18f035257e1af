/*
 * Stand-in for the ad service's banner view, which is not available here: a plain grey banner
 * with a word on it. loadAd does nothing more.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Реклама");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
    }

    /**
     * Request ignored; the real view fetches and shows an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
