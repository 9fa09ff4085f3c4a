/*
 * Common base for ad network generators: a banner factory, an interstitial launcher and a shared
 * failure delegate.
 */
package com.weldatra.mapsforminecraftpe.network;

import android.app.Activity;
import android.view.View;

public abstract class NetworkCreator {

    public AdsOnLoadFailedCallback delegate = null;

    public abstract View inflateAndReturnBaner(Activity context, String idBaner);

    public abstract void inflateAndShowInterstitial(Activity context, String idInterstitial);

}
