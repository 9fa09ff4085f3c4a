/*
 * Shows Appnext interstitial ads through the NetworkCreator contract and reports errors to the
 * shared delegate; requesting a banner from this network throws UnsupportedOperationException.
 */
package com.weldatra.mapsforminecraftpe.network;

import android.app.Activity;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdError;

public class AdAppnextGenerator extends NetworkCreator {

    private Interstitial interstitialAppnext;

    @Override
    public View inflateAndReturnBaner(Activity context, String idBaner) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void inflateAndShowInterstitial(Activity context, String idInterstitial) {
        // Each call replaces the stored interstitial, so only the latest one stays referenced.
        interstitialAppnext = new Interstitial(context, idInterstitial);
        interstitialAppnext.showAd();

        interstitialAppnext.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {
                delegate.onFailedLoadInterstitialError();
                System.out.println("Appnext" + s);
            }
        });
    }

}
