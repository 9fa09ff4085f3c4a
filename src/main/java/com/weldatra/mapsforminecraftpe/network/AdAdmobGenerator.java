/*
 * Supplies AdMob ads through NetworkCreator's two methods: a banner view built for a placement id,
 * and an interstitial that shows itself as soon as it has loaded. A load failure of either kind is
 * reported through the delegate inherited from NetworkCreator.
 */
package com.weldatra.mapsforminecraftpe.network;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdAdmobGenerator extends NetworkCreator {

    /**
     * Kept in a field so the anonymous listener can call show() once the ad has loaded. Each call
     * to inflateAndShowInterstitial replaces it.
     */
    private InterstitialAd interstitialAdmob;

    /**
     * The banner is returned unloaded; the caller loads it with its own AdRequest.
     */
    @Override
    public View inflateAndReturnBaner(Activity context, String idBaner) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(idBaner);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only failure is reported. A successful load needs no callback, because the view
                // displays itself.
                delegate.onFailedLoadBannerError();
            }
        });

        return adView;
    }

    @Override
    public void inflateAndShowInterstitial(Activity context, String idInterstitial) {
        interstitialAdmob = new InterstitialAd(context);
        interstitialAdmob.setAdUnitId(idInterstitial);

        // The ad is shown only once loaded; on failure nothing is shown and the delegate is told.
        interstitialAdmob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAdmob.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                System.out.println("Admob" + errorCode);
                delegate.onFailedLoadInterstitialError();
            }
        });
        // The listener is set before loadAd, so neither callback can be missed.
        interstitialAdmob.loadAd(new AdRequest.Builder().build());
    }

}
