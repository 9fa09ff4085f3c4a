// Stand-in for the Appnext SDK, which is not rebuilt here: an interstitial that loads when shown,
// later on the main looper; it fails when its placement id is empty, and else shows as a plain
// dialog naming its network.
package com.appnext.ads.interstitial;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appnext.core.callbacks.OnAdError;

public class Interstitial {

    private final Context context;
    private final String placementId;
    private OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setOnAdErrorCallback(OnAdError onAdError) {
        this.onAdError = onAdError;
    }

    public void showAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    onAdError.adError("No ads");
                } else {
                    new AlertDialog.Builder(context).setMessage("Appnext interstitial").show();
                }
            }
        });
    }
}
