// Stand-in for the StartApp SDK, which is not rebuilt here: only the members that the app calls.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    /**
     * The id of the latest init; banners and interstitials fail to load while it is empty.
     */
    public static String appId;

    /**
     * returnAds and the context are ignored; the real SDK uses returnAds to turn return ads on or
     * off.
     */
    public static void init(Context context, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
    }
}
