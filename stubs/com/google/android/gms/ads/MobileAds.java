// Stand-in for Google Mobile Ads (not served by any registry here): the SDK's start-up call,
// which has nothing to set up. Called members only.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
