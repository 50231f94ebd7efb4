// Stand-in for AdMob's banner AdView (Google Mobile Ads SDK, not served here): a plain view.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
        setPadding(0, 24, 0, 24);
    }
}
