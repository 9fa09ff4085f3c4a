// Stand-in for Google Play Billing, which is not rebuilt here: only the members that the app calls.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
