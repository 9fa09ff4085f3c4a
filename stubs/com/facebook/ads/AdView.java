// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: a banner that fails to
// load, later on the main looper, when its placement id is empty, and else shows a plain text naming
// its network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

    private final String placementId;
    private AdListener adListener;

    /**
     * adSize is ignored here; the real banner takes its height from it, while this view only sizes
     * to its text.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    adListener.onError(AdView.this, new AdError("No fill"));
                } else {
                    setText("Facebook banner");
                    adListener.onAdLoaded(AdView.this);
                }
            }
        });
    }
}
