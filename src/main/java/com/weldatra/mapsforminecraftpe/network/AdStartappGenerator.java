/*
 * Supplies StartApp banners and interstitials through the NetworkCreator contract. Each method
 * first initialises the SDK with the given id, then builds the ad. Load failures go to the
 * delegate inherited from NetworkCreator, which must be set beforehand.
 */
package com.weldatra.mapsforminecraftpe.network;

import android.app.Activity;
import android.view.View;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class AdStartappGenerator extends NetworkCreator{

    private StartAppAd startAppAd;

    @Override
    public View inflateAndReturnBaner(Activity context, String idBaner) {

        // The banner id doubles as the SDK app id, so initialisation repeats on every banner
        // request.
        StartAppSDK.init(context, idBaner, true);

        Banner startAppBanner = new Banner(context);

        startAppBanner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View banner) {
            }

            @Override
            public void onFailedToReceiveAd(View banner) {
                delegate.onFailedLoadBannerError();
            }

            @Override
            public void onClick(View banner) {
            }
        });

        // Returned before any ad arrives; the caller places it in a layout, and the listener
        // reports later failures.
        return startAppBanner;
    }

    @Override
    public void inflateAndShowInterstitial(Activity context, String idInterstitial) {
        StartAppSDK.init(context, idInterstitial, true);

        startAppAd = new StartAppAd(context);

        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // Shown only once loading succeeds, through the field assigned just above.
                startAppAd.showAd();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                System.out.println("Startapp" + ad.getErrorMessage());
                delegate.onFailedLoadInterstitialError();
            }
        });
    }

}
