// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: an interstitial that
// fails to load, later on the main looper, when its placement id is empty, and else shows as a plain
// dialog naming its network.
package com.facebook.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    adListener.onError(InterstitialAd.this, new AdError("No fill"));
                } else {
                    adListener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    /**
     * Shows the dialog even when no ad has loaded, where the real show displays only a loaded ad.
     */
    public void show() {
        new AlertDialog.Builder(context).setMessage("Facebook interstitial").show();
    }
}
