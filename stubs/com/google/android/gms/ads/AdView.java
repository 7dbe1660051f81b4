// Stand-in for Google Mobile Ads (not served by any registry here): the banner view of the main
// layout. There is no ad inventory, so a loaded banner stays empty. Called members only.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        removeAllViews();
    }

    public void destroy() {
        removeAllViews();
    }
}
