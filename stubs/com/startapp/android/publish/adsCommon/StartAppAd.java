// Stand-in for the StartApp SDK, which is not rebuilt here: an interstitial that fails to load, later
// on the main looper, when the id given to StartAppSDK.init is empty, and else shows as a plain
// dialog naming its network.
package com.startapp.android.publish.adsCommon;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {

    private final Context context;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void loadAd(final AdEventListener adEventListener) {
        final String appId = StartAppSDK.appId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    errorMessage = "No app id";
                    adEventListener.onFailedToReceiveAd(StartAppAd.this);
                } else {
                    adEventListener.onReceiveAd(StartAppAd.this);
                }
            }
        });
    }

    public void showAd() {
        new AlertDialog.Builder(context).setMessage("StartApp interstitial").show();
    }
}
