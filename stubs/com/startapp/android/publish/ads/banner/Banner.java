// Stand-in for the StartApp SDK, which is not rebuilt here: a banner that loads itself, later on the
// main looper; it fails when the id given to StartAppSDK.init is empty, and else shows a plain text
// naming its network.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Banner extends TextView {

    private BannerListener bannerListener;

    public Banner(Context context) {
        super(context);
        final String appId = StartAppSDK.appId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    bannerListener.onFailedToReceiveAd(Banner.this);
                } else {
                    setText("StartApp banner");
                    bannerListener.onReceiveAd(Banner.this);
                }
            }
        });
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }
}
