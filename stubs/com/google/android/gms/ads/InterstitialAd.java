// Stand-in for the AdMob SDK, which is not rebuilt here: an interstitial that fails to load, later
// on the main looper, when its ad unit id is empty, and else shows as a plain dialog naming its network.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    /**
     * Shows a dialog even before a load succeeds, where the real interstitial shows only a loaded
     * ad.
     */
    public void show() {
        new AlertDialog.Builder(context).setMessage("AdMob interstitial").show();
    }
}
