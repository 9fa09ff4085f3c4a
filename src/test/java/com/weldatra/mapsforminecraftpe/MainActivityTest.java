/*
 * Robolectric tests of MainActivity against the stub server. Each test saves the maps JSON and an
 * ad panel the way the splash would, starts the activity and checks what the user sees. The checks
 * cover map cards, categories, the details dialog, installing a downloaded map into the worlds
 * folder, the launch button, storage permission, the ads of each network slot, the no-ads tab and
 * the rate dialog. In these tests, interstitials appear as AlertDialogs whose message ends with
 * "interstitial". The server each test starts is stopped after it.
 */
package com.weldatra.mapsforminecraftpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.weldatra.mapsforminecraftpe.util.CategoryEntity;
import com.weldatra.mapsforminecraftpe.util.Util;

import hotchemi.android.rate.AppRate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MainActivityTest {

    /**
     * Default panel with an id in every slot. The order is first banner, second banner, first
     * interstitial, second interstitial, each as network then id.
     */
    private static final String PANEL = panel("ADMOB", "banner-1", "FACEBOOK", "banner-2",
            "STARTAPP", "interstitial-1", "APPNEXT", "interstitial-2");
    private HttpServer server;

    /**
     * Fills the eight placeholders in order, so fewer than eight arguments make String.format
     * throw. The cast passes the array as the argument list rather than as a single argument.
     */
    private static String panel(String... networksAndIds) {
        return String.format("{\"firstBannerNetwork\":\"%s\",\"firstBannerPlacementId\":\"%s\","
                + "\"secondBannerNetwork\":\"%s\",\"secondBannerPlacementId\":\"%s\","
                + "\"firstInterstitialNetwork\":\"%s\",\"firstInterstitialPlacementId\":\"%s\","
                + "\"secondInterstitialNetwork\":\"%s\",\"sencondInterstitialPlacementId\":\"%s\"}", (Object[]) networksAndIds);
    }

    /**
     * Saves what the splash saves (the maps of stubs/server/ and the given panel), then starts MainActivity.
     */
    private MainActivity launch(String panel) throws Exception {
        // Only one server runs per test. download starts its own before calling launch, which then
        // reuses it instead of binding the port again.
        if (server == null) {
            server = AppHost.startServer(null, 0, null);
        }
        // The maps come from the same file the server serves, so cards and downloads refer to URLs
        // the stub server can answer.
        Util.savePreferences(RuntimeEnvironment.getApplication(), "preferences",
                new String(Files.readAllBytes(Paths.get("stubs/server/maps.json")), "UTF-8"));
        Util.savePreferences(RuntimeEnvironment.getApplication(), "panel", panel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One idle runs what setup posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @After
    public void stopServer() {
        // Tests that never call launch or download, such as the first-start test, leave the field
        // null.
        if (server != null)
            server.stop(0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> shownInterstitials() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only AlertDialogs are inspected. The list holds one entry each time an interstitial
            // was shown, so repeats count.
            CharSequence message = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage() : null;
            if (message != null && message.toString().endsWith("interstitial")) {
                messages.add(message.toString());
            }
        }
        return messages;
    }

    private static boolean rateDialogShown() {
        // Matched by title, because the rate dialog is an AlertDialog just like the interstitials.
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof AlertDialog
                && "Rate this app".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())));
    }

    private static Dialog openFirstMapDetails(MainActivity main) throws Exception {
        final RecyclerView maps = main.findViewById(R.id.recyclerViewAllMaps);
        // Waits for the first card to be bound, then taps it. The details dialog is taken to be
        // the newest dialog shown.
        AppHost.idleUntil(() -> maps.getChildCount() > 0);
        maps.getChildAt(0).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static File worlds() {
        // The folder the download is expected to unzip into, under Robolectric's external storage
        // directory.
        return new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds");
    }

    /**
     * Serves an override for one path (null serves the stub files only) and grants storage
     * permission so no request interrupts the download. It then opens the first map's details,
     * taps download and waits for any toast as the sign that the download has ended.
     */
    private Button download(String zipPath, int status, byte[] zip) throws Exception {
        server = AppHost.startServer(zipPath, status, zip);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog details = openFirstMapDetails(launch(PANEL));
        Button button = details.findViewById(R.id.detailButtonDownload);
        button.performClick();
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return button;
    }

    @Test
    public void mapsTabShowsEveryMapAsCard() throws Exception {
        final RecyclerView maps = launch(PANEL).findViewById(R.id.recyclerViewAllMaps);
        // Waits for three cards and for the third cover, because Picasso loads covers from the
        // server after the cards are bound.
        AppHost.idleUntil(() -> maps.getChildCount() == 3
                && ((ImageView) maps.getChildAt(2).findViewById(R.id.imageViewCover)).getDrawable() != null);

        // Portrait at 360dp wide gives one column; the landscape test below expects four.
        assertEquals(1, ((GridLayoutManager) maps.getLayoutManager()).getSpanCount());
        String[] names = {"Castle Siege", "Sky Parkour", "Lost Temple"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(maps.getChildAt(i), R.id.textViewMapTitle));
            assertNotNull(((ImageView) maps.getChildAt(i).findViewById(R.id.imageViewCover)).getDrawable());
        }
        assertEquals("Jump from island to island.", text(maps.getChildAt(1), R.id.textViewMapDescription));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsFourColumns() throws Exception {
        RecyclerView maps = launch(PANEL).findViewById(R.id.recyclerViewAllMaps);
        assertEquals(4, ((GridLayoutManager) maps.getLayoutManager()).getSpanCount());
    }

    @Test
    public void categoriesTabGroupsFiltersAndBackReturns() throws Exception {
        MainActivity main = launch(PANEL);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_categories);
        final ListView categories = main.findViewById(R.id.listViewCategories);
        // Example: the three stub maps give two rows, Adventure with two maps and Parkour with
        // one, because maps that share a category share one row.
        AppHost.idleUntil(() -> categories.getChildCount() == 2
                && ((ImageView) categories.getChildAt(1).findViewById(R.id.imageViewCategory)).getDrawable() != null);
        assertEquals(View.VISIBLE, categories.getVisibility());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < categories.getChildCount(); i++) {
            names.add(text(categories.getChildAt(i), R.id.textViewCategoryName));
            assertNotNull(((ImageView) categories.getChildAt(i).findViewById(R.id.imageViewCategory)).getDrawable());
        }
        assertEquals(2, categories.getAdapter().getCount());
        assertTrue(names.containsAll(List.of("Adventure", "Parkour")));
        // Row order is not asserted, so the Adventure row is looked up by its name.
        int adventure = names.indexOf("Adventure");
        // The category keeps the image of its last map.
        assertEquals("http://localhost:8080/images/temple.png",
                ((CategoryEntity) categories.getItemAtPosition(adventure)).getCategoryImage());

        // Clicking by position goes through the list's item click listener without needing a row
        // view.
        categories.performItemClick(null, adventure, adventure);
        final RecyclerView byCategory = main.findViewById(R.id.recyclerViewCategories);
        AppHost.idleUntil(() -> byCategory.getChildCount() == 2);
        assertEquals(View.VISIBLE, byCategory.getVisibility());
        assertEquals(2, byCategory.getAdapter().getItemCount());
        // The second Adventure card is Lost Temple, the map whose image the category kept.
        byCategory.getChildAt(1).performClick();
        assertEquals("Lost Temple", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.detailTitleMap));

        // Back from the filtered list returns to the category list instead of closing the
        // activity.
        main.onBackPressed();
        assertEquals(View.GONE, byCategory.getVisibility());
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void firstStartWithNothingSavedShowsNoMapsAndNoAds() throws Exception {
        // Started without launch, so neither maps nor panel are saved and no server runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recyclerViewAllMaps)).getAdapter().getItemCount());
        // R.id.ad is the banner container; with no panel saved it stays empty.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.ad)).getChildCount());
    }

    @Test
    public void detailsDialogShowsMap() throws Exception {
        final Dialog details = openFirstMapDetails(launch(PANEL));
        AppHost.idleUntil(() -> ((ImageView) details.findViewById(R.id.detailImageMap)).getDrawable() != null);

        assertTrue(details.isShowing());
        View view = details.getWindow().getDecorView();
        assertEquals("Castle Siege", text(view, R.id.detailTitleMap));
        assertEquals("Defend the castle walls.", text(view, R.id.detailDescriptionMap));
        assertNotNull(((ImageView) view.findViewById(R.id.detailImageMap)).getDrawable());
        assertEquals("Download", text(view, R.id.detailButtonDownload));
    }

    @Test
    public void downloadUnzipsIntoWorldsFolderAndShowsInterstitialAgain() throws Exception {
        // A null override serves the map's zip straight from stubs/server.
        Button button = download(null, 0, null);

        assertEquals("Map installed", ShadowToast.getTextOfLatestToast());
        // The archive's world folder lands under the worlds folder with its file contents intact.
        assertEquals("Castle Siege\n", new String(Files.readAllBytes(new File(worlds(), "Castle Siege/levelname.txt").toPath()), "UTF-8"));
        // No .zip is left at the top of external storage after unzipping.
        assertEquals(0, Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".zip")).length);
        assertEquals("Launch the game", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Two shows of the first interstitial network: one at launch and one after the download.
        assertEquals(2, shownInterstitials().stream().filter("StartApp interstitial"::equals).count());
    }

    @Test
    public void launchButtonStartsTheGameOrSaysItIsMissing() throws Exception {
        Button button = download(null, 0, null);
        button.performClick();
        assertEquals("The game is not installed", ShadowToast.getTextOfLatestToast());

        // Once a launcher activity for the game's package is registered with the shadow package
        // manager, the same button starts an activity in that package.
        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = "com.mojang.minecraftpe";
        game.activityInfo.name = "com.mojang.minecraftpe.MainActivity";
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packageManager).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.mojang.minecraftpe"), game);
        button.performClick();
        assertEquals("com.mojang.minecraftpe", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void zipWithoutFolderEntriesUnzipsAndEntriesOutsideTheWorldsFolderAreSkipped() throws Exception {
        // Builds a zip in memory with no directory entry for World/, so the unzip must create
        // parent folders itself. Two more entries have names that climb out of the worlds folder.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : new String[]{"../escaped.txt", "../minecraftWorlds2/", "World/level.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                // Directory entries, whose names end in "/", get no data; file entries get one
                // byte.
                zip.write(name.endsWith("/") ? new byte[0] : "x".getBytes("UTF-8"));
            }
        }
        download("/maps/castle.zip", 200, bytes.toByteArray());

        assertEquals("Map installed", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(worlds(), "World/level.txt").isFile());
        // Neither escaping entry may appear beside the worlds folder, while the ordinary entry was
        // written.
        assertFalse(new File(worlds().getParentFile(), "escaped.txt").exists());
        assertFalse(new File(worlds().getParentFile(), "minecraftWorlds2").exists());
    }

    @Test
    public void serverErrorStatusGivesDownloadError() throws Exception {
        // The override answers the map's path with status 500 and a 4-byte body.
        download("/maps/castle.zip", 500, "down".getBytes("UTF-8"));
        assertEquals("Download error: Server returned HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
        // A failed download creates no worlds folder at all.
        assertFalse(worlds().exists());
    }

    @Test
    public void brokenArchiveGivesDownloadError() throws Exception {
        // The stub archive is cut to its first 105 bytes, and reading it fails with the
        // ZipException the toast reports. The partial .zip must still be removed.
        download("/maps/castle.zip", 200, Arrays.copyOf(Files.readAllBytes(Paths.get("stubs/server/maps/castle.zip")), 105));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download error: java.util.zip.ZipException"));
        assertEquals(0, Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".zip")).length);
    }

    @Test
    public void permissionDeniedAndRationale() throws Exception {
        MainActivity main = launch(PANEL);
        // Permission is not granted in this test, so the tap requests it instead of downloading.
        Button button = openFirstMapDetails(main).findViewById(R.id.detailButtonDownload);
        button.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // The result is fed to the activity directly; a denial and a grant each answer with their
        // own toast.
        main.onRequestPermissionsResult(777, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission is needed to install maps", ShadowToast.getTextOfLatestToast());
        main.onRequestPermissionsResult(777, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission granted: press the download button again", ShadowToast.getTextOfLatestToast());

        // When a rationale is due, the tap shows the same text in a Snackbar instead, and still no
        // worlds folder is created.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View snackbarText = main.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Storage permission is needed to install maps", ((TextView) snackbarText).getText().toString());
        assertFalse(worlds().exists());
    }

    @Test
    public void adsOfFirstNetworksShow() throws Exception {
        ViewGroup ad = launch(PANEL).findViewById(R.id.ad);
        // A single child means the first banner network loaded and the second was not asked.
        assertEquals(1, ad.getChildCount());
        assertEquals("AdMob banner", ((TextView) ad.getChildAt(0)).getText().toString());
        assertEquals(List.of("StartApp interstitial"), shownInterstitials());
    }

    @Test
    public void failedFirstNetworkFallsBackToTheSecondOnce() throws Exception {
        // Only the last slot keeps an id. The failed first banner stays as a child, the second
        // network's banner is added beside it, and one interstitial shows, from the second
        // interstitial network.
        ViewGroup ad = launch(panel("ADMOB", "", "FACEBOOK", "", "STARTAPP", "", "APPNEXT", "interstitial-2"))
                .findViewById(R.id.ad);
        // An extra idle runs work that was posted while the first idle ran.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ad.getChildCount());
        assertEquals("com.facebook.ads.AdView", ad.getChildAt(1).getClass().getName());
        assertEquals(List.of("Appnext interstitial"), shownInterstitials());
    }

    @Test
    public void adsOffShowsNone() throws Exception {
        // Written before launch, the same way NoAdsActivity writes it after a paid purchase.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("ads", false).apply();
        ViewGroup ad = launch(PANEL).findViewById(R.id.ad);
        assertEquals(0, ad.getChildCount());
        assertEquals(List.of(), shownInterstitials());
    }

    @Test
    public void noAdsTabOpensNoAdsActivity() throws Exception {
        MainActivity main = launch(PANEL);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_noads);
        assertEquals(NoAdsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateDialogShowsAfterTwoLaunches() throws Exception {
        // AppRate keeps its first context in a static singleton, which outlives each test's application.
        Field singleton = AppRate.class.getDeclaredField("singleton");
        // Resetting the singleton makes the two launches below count from zero in this test's
        // application.
        singleton.setAccessible(true);
        singleton.set(null, null);
        launch(PANEL);
        assertFalse(rateDialogShown());
        launch(PANEL);
        assertTrue(rateDialogShown());
    }
}
