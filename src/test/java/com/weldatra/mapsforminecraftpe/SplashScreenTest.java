/*
 * Robolectric tests that build SplashScreen against a local HTTP server from AppHost.startServer,
 * wait with AppHost.idleUntil until the activity reacts, then check the JSON saved under the
 * "preferences" and "panel" keys and which activity is started next. Each test assigns the shared
 * server field, and stopServer shuts it down after every test. With nulls and 0, the served
 * answers are expected to give the map "Lost Temple" and a cross-promotion panel; a path, status
 * and body make that one answer differ.
 */
package com.weldatra.mapsforminecraftpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.weldatra.mapsforminecraftpe.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private HttpServer server;

    @After
    public void stopServer() {
        // A delay of 0 makes stop return without waiting for exchanges that are still open.
        server.stop(0);
    }

    @Test
    public void savesMapsAndPanelAndShowsCrossPromotion() throws Exception {
        server = AppHost.startServer(null, 0, null);
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        final View frameCross = splash.findViewById(R.id.frameCross);
        // The frame turns visible only after later looper work, so the test idles until it shows
        // instead of asserting straight after setup.
        AppHost.idleUntil(() -> frameCross.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, frameCross.getVisibility());
        // The saved value is a JSON string, so contains checks one field regardless of the other
        // fields or their order.
        assertTrue(Util.readPreferences(splash, "preferences").contains("\"mapName\":\"Lost Temple\""));
        assertTrue(Util.readPreferences(splash, "panel").contains("\"crossPromotionPackage\":\"com.example.crosspromo\""));
        assertEquals("Another game", ((TextView) splash.findViewById(R.id.textViewCrossTitle)).getText().toString());

        splash.findViewById(R.id.buttonCross).performClick();
        assertEquals("market://details?id=com.example.crosspromo",
                shadowOf(splash).getNextStartedActivity().getData().toString());
        // getNextStartedActivity removed the market intent above, so this call reads the intent
        // started by the close button.
        splash.findViewById(R.id.closeCrossPromotion).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mapsDownloadErrorKeepsTheSavedMaps() throws Exception {
        server = AppHost.startServer("/maps.json", 500, "down".getBytes("UTF-8"));
        // Seeded before the activity is built, so the 500 answer must leave this list as it is
        // rather than clearing it.
        Util.savePreferences(RuntimeEnvironment.getApplication(), "preferences", "[{\"mapName\":\"Saved\"}]");
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AppHost.idleUntil(() -> splash.findViewById(R.id.frameCross).getVisibility() == View.VISIBLE);

        assertEquals("[{\"mapName\":\"Saved\"}]", Util.readPreferences(splash, "preferences"));
    }

    @Test
    public void panelWithoutMarkerKeepsTheSavedPanelAndOpensMainActivity() throws Exception {
        // The page carries no settings marker, so the panel saved below is expected to stay and no
        // cross promotion to show.
        server = AppHost.startServer("/panel.html", 200, "<html><body>No settings</body></html>".getBytes("UTF-8"));
        Util.savePreferences(RuntimeEnvironment.getApplication(), "panel", "{\"firstBannerNetwork\":\"ADMOB\"}");
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // peek leaves the intent queued, so getNextStartedActivity can still return it after the
        // wait.
        AppHost.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("{\"firstBannerNetwork\":\"ADMOB\"}", Util.readPreferences(splash, "panel"));
        assertEquals(View.GONE, splash.findViewById(R.id.frameCross).getVisibility());
    }
}
