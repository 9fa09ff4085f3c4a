// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: only the members that the app calls.
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
