/*
 * Supplies com.facebook.ads ads through the same two methods as the AdMob generator. The 50 dp
 * banner starts loading before it is returned. The interstitial is shown from its loaded callback.
 * Either failure prints the SDK's error message and tells the delegate inherited from
 * NetworkCreator.
 */
package com.weldatra.mapsforminecraftpe.network;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class AdFacebookGenerator extends NetworkCreator {

    /**
     * Kept in a field so the listener can show the ad after it loads. Each interstitial call
     * replaces it.
     */
    private InterstitialAd interstitialFacebook;

    /**
     * The banner is loaded here, because the caller only adds it to the layout.
     */
    @Override
    public View inflateAndReturnBaner(Activity context, String idBaner) {
        // This SDK takes the placement id in the constructor, where AdMob uses a setter.
        AdView adView = new AdView(context, idBaner, AdSize.BANNER_HEIGHT_50);

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                System.out.println("Facebook" + adError.getErrorMessage());
                delegate.onFailedLoadBannerError();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }
        });
        // Loading starts here, before the caller adds the view to its layout.
        adView.loadAd();

        return adView;
    }

    @Override
    public void inflateAndShowInterstitial(Activity context, String idInterstitial) {
        interstitialFacebook = new InterstitialAd(context, idInterstitial);

        // The ad is shown only once loaded; on failure nothing is shown and the delegate is told.
        interstitialFacebook.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                System.out.println("Facebook" + adError.getErrorMessage());
                delegate.onFailedLoadInterstitialError();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialFacebook.show();
            }
        });
        // The listener is attached before loading begins, so both onAdLoaded and onError reach it.
        interstitialFacebook.loadAd();
    }

}
