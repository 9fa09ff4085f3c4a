/*
 * Lets the user buy the in-app product NO_ADS_SKU through Play Billing. A tap on the buy button
 * connects the BillingClient, and only once setup answers OK does it launch the billing flow. The
 * outcome of that flow, or of a failed connection, always ends in onPurchasesUpdated. There, only
 * an OK response with a non-null purchase list writes false under "ads" and closes the screen;
 * every other outcome shows a toast and leaves the screen open.
 */
package com.weldatra.mapsforminecraftpe;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Sells the removal of ads; a paid purchase stores the preference "ads" = false that MainActivity
 * reads before it shows any ad.
 */
public class NoAdsActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    private static final String NO_ADS_SKU = "no_ads";
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_ads);

        // The activity is its own purchases listener. The connection is not opened here but on
        // each tap, after the user asks to buy.
        billingClient = BillingClient.newBuilder(this).setListener(this).build();

        findViewById(R.id.buttonBuyNoAds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(int responseCode) {
                        if (responseCode == BillingClient.BillingResponse.OK) {
                            billingClient.launchBillingFlow(NoAdsActivity.this, BillingFlowParams.newBuilder()
                                    .setSku(NO_ADS_SKU)
                                    .setType(BillingClient.SkuType.INAPP)
                                    .build());
                        } else {
                            // A failed setup goes through the same handler with a null list, so it
                            // always takes the not-completed branch and shows that toast.
                            onPurchasesUpdated(responseCode, null);
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                    }
                });
            }
        });
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Both checks are needed, because the setup-failure path above passes a null list even
        // though no flow ran.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            // apply() writes to disk in the background, but the in-memory preferences hold false
            // at once, so a later read in this process already sees ads off.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("ads", false).apply();
            Toast.makeText(getApplicationContext(), getString(R.string.ads_removed), Toast.LENGTH_LONG).show();
            finish();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.purchase_not_completed), Toast.LENGTH_LONG).show();
        }
    }
}
