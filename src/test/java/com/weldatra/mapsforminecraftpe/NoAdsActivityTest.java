/*
 * Checks both outcomes of the no-ads purchase on one activity. A tap on buy under Robolectric ends
 * in the not-completed toast, with ads still on and the screen open. A paid result then fed
 * straight to onPurchasesUpdated turns ads off, shows the removed toast and finishes the screen.
 */
package com.weldatra.mapsforminecraftpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NoAdsActivityTest {

    @Test
    public void unpaidPurchaseKeepsAdsAndPaidOneTurnsThemOff() {
        NoAdsActivity noAds = Robolectric.buildActivity(NoAdsActivity.class).setup().get();
        noAds.findViewById(R.id.buttonBuyNoAds).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("The purchase did not complete", ShadowToast.getTextOfLatestToast());
        // getBoolean defaults to true, so an unwritten key counts as ads on; only an explicit
        // false turns them off.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(noAds).getBoolean("ads", true));
        assertFalse(noAds.isFinishing());

        // Only the test answers paid, as the purchases listener hears it from billing.
        noAds.onPurchasesUpdated(BillingClient.BillingResponse.OK, Collections.singletonList(new Purchase()));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(noAds).getBoolean("ads", true));
        assertEquals("Ads removed", ShadowToast.getTextOfLatestToast());
        assertTrue(noAds.isFinishing());
    }
}
