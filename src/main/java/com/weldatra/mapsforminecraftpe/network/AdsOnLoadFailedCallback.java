/*
 * Receives failure reports from ad generators, one method per ad kind.
 */
package com.weldatra.mapsforminecraftpe.network;

public interface AdsOnLoadFailedCallback {
    void onFailedLoadBannerError();
    void onFailedLoadInterstitialError();
}
