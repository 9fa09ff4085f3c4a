/*
 * Shows the saved map list as a grid and as categories, and downloads and installs a chosen map.
 * onCreate rebuilds both lists from JSON saved in preferences, wires the bottom navigation, and
 * starts one interstitial and one banner when ads are enabled. Tapping a map opens a details
 * dialog whose button checks the storage permission and then runs FileMapDownloader. That task
 * streams the zip to external storage, unzips it into the worlds folder, deletes it, and on
 * success turns the dialog button into a launcher. Ad load failures come back through the
 * AdsOnLoadFailedCallback methods, which try a second network once per ad type.
 */
package com.weldatra.mapsforminecraftpe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldatra.mapsforminecraftpe.adapter.CategoryAdapter;
import com.weldatra.mapsforminecraftpe.adapter.RecyclerViewAdapter;
import com.weldatra.mapsforminecraftpe.blogger.BlogEntity;
import com.weldatra.mapsforminecraftpe.blogger.MapEntity;
import com.weldatra.mapsforminecraftpe.network.AdAdmobGenerator;
import com.weldatra.mapsforminecraftpe.network.AdAppnextGenerator;
import com.weldatra.mapsforminecraftpe.network.AdFacebookGenerator;
import com.weldatra.mapsforminecraftpe.network.AdStartappGenerator;
import com.weldatra.mapsforminecraftpe.network.AdsOnLoadFailedCallback;
import com.weldatra.mapsforminecraftpe.network.NetworkCreator;
import com.weldatra.mapsforminecraftpe.util.CategoryEntity;
import com.weldatra.mapsforminecraftpe.util.Util;
import com.squareup.picasso.Picasso;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Main activity, shows all the maps and handles all the touches and clicks.
 *
 */

public class MainActivity extends AppCompatActivity implements AdsOnLoadFailedCallback {

    /**
     * Created anew by each showMapDetail call; FileMapDownloader's launch button dismisses
     * whichever dialog this holds at that time.
     */
    private Dialog dialogMapDetails;
    private RecyclerView recyclerViewMaps;
    private RecyclerView recyclerViewMapsByCategory;
    /**
     * Download button of the latest details dialog; onPostExecute rewires it to launch the game.
     */
    private Button dialogButton;
    /**
     * Full list read from the "preferences" entry in onCreate; it never changes afterwards and
     * backs the all-maps grid.
     */
    private List<MapEntity> mapsGetted;
    /**
     * List behind the category grid: filtered in the category click handler, and reset to
     * mapsGetted by each navigation tab.
     */
    private List<MapEntity> maps;
    private RelativeLayout relativeLayoutAd;

    private static final int MY_REQUEST_CODE = 777;
    /**
     * Set by the background download and read again by it for cleanup, so only one download should
     * run at a time.
     */
    private File fileToUnzipAndDelete;
    /**
     * Holds the most recently created ad generator; each banner or interstitial call replaces it.
     */
    private NetworkCreator networkCreator;

    private BlogEntity blogEntity;
    private ProgressDialog mProgressDialog;
    private ListView listViewCategories;
    private List<CategoryEntity> categories;
    /**
     * True only while the categories tab is selected; onBackPressed reads it.
     */
    private boolean categoryNavigationActive = false;


    /**
     * Each tab shows exactly one of the three lists, or the all-maps grid for the no-ads tab, and
     * resets maps to the full list.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning false for an unknown item tells the navigation view not to mark it
            // selected.
            boolean isItemSelected = true;
            switch (item.getItemId()) {
                case R.id.navigation_maps:
                    maps = mapsGetted;
                    categoryNavigationActive = false;
                    recyclerViewMaps.setVisibility(View.VISIBLE);
                    listViewCategories.setVisibility(View.GONE);
                    recyclerViewMapsByCategory.setVisibility(View.GONE);
                    isItemSelected = true;
                    break;
                case R.id.navigation_categories:
                    maps = mapsGetted;
                    categoryNavigationActive = true;
                    listViewCategories.setVisibility(View.VISIBLE);
                    recyclerViewMaps.setVisibility(View.GONE);
                    recyclerViewMapsByCategory.setVisibility(View.GONE);
                    isItemSelected = true;
                    break;
                case R.id.navigation_noads:
                    maps = mapsGetted;
                    categoryNavigationActive = false;
                    recyclerViewMaps.setVisibility(View.VISIBLE);
                    listViewCategories.setVisibility(View.GONE);
                    recyclerViewMapsByCategory.setVisibility(View.GONE);
                    isItemSelected = true;
                    // The all-maps grid is shown first, so it is what the user sees on return from
                    // NoAdsActivity.
                    showNoAdsDialog();
                    break;
                default:
                    isItemSelected = false;
                    break;
            }
            return isItemSelected;
        }

    };

    //Whether the second network may still be tried if the first banner or interstitial fails
    private boolean showInterstitial = true;
    private boolean showBanner = true;

    /**
     * Method invoked when Activity is created
     *
     * @param savedInstanceState a reference to a Bundle object that is passed into the onCreate method of every Android Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or they return null.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        /**************************
         * Assign each view to a field
         **************************/

        listViewCategories = findViewById(R.id.listViewCategories);
        relativeLayoutAd = findViewById(R.id.ad);

        recyclerViewMaps = findViewById(R.id.recyclerViewAllMaps);
        recyclerViewMapsByCategory = findViewById(R.id.recyclerViewCategories);

        // Fixed size lets the RecyclerView skip relayout of itself when adapter contents change.
        recyclerViewMaps.setHasFixedSize(true);
        recyclerViewMapsByCategory.setHasFixedSize(true);

        // One column in portrait and four columns in landscape; the choice is made only when the
        // activity is created.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerViewMaps.setLayoutManager(new GridLayoutManager(this, 1));
            recyclerViewMapsByCategory.setLayoutManager(new GridLayoutManager(this, 1));
        } else {
            recyclerViewMaps.setLayoutManager(new GridLayoutManager(this, 4));
            recyclerViewMapsByCategory.setLayoutManager(new GridLayoutManager(this, 4));
        }

        //Get preferences for all maps
        Type listOfMapsType = new TypeToken<List<MapEntity>>() {
        }.getType();
        Gson gsonFromMaps = new Gson();
        try {
            // The category loop and the adapters below need mapsGetted to be non-null.
            mapsGetted = gsonFromMaps.fromJson(Util.readPreferences(MainActivity.this, "preferences"), listOfMapsType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nothing is saved before the splash has downloaded the list once
        if (mapsGetted == null)
            mapsGetted = new ArrayList<MapEntity>();

        //Get preferences for the panel
        Type panelType = new TypeToken<BlogEntity>() {
        }.getType();
        Gson gsonFromPanel = new Gson();
        try {
            // Stays null when no panel was saved or parsing fails; the ad calls below check for
            // that.
            blogEntity = gsonFromPanel.fromJson(Util.readPreferences(MainActivity.this, "panel"), panelType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The grid adapter gets mapsGetted itself, so click positions index straight into that
        // list.
        RecyclerViewAdapter recyclerViewMapsAdapter = new RecyclerViewAdapter(mapsGetted, this);
        recyclerViewMapsAdapter.notifyDataSetChanged();
        recyclerViewMapsAdapter.setOnItemClickListener(new RecyclerViewAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                showMapDetail(mapsGetted.get(position));
            }

            @Override
            public void onItemLongClick(int position, View v) {
                return;
            }
        });
        recyclerViewMaps.setAdapter(recyclerViewMapsAdapter);

        // A single progress dialog is shared by all downloads; FileMapDownloader shows, updates
        // and dismisses it.
        mProgressDialog = new ProgressDialog(MainActivity.this);
        mProgressDialog.setMessage(getString(R.string.downloading));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Non-cancelable, so touches outside or the back key cannot dismiss it while a download
        // runs.
        mProgressDialog.setCancelable(false);


        /**************************
         * Creates a list of categories based on maps, and fill avitity with them
         **************************/

        //List
        Map<String, CategoryEntity> categoryProvisional = new HashMap<>();

        // Each map contributes its category name and image. Maps in the same category overwrite
        // the entry, so the last such map's image is shown for the category.
        for (MapEntity map : mapsGetted) {
            CategoryEntity categoryEntity = new CategoryEntity();
            categoryEntity.setCategoryName(map.getMapCategory());
            categoryEntity.setCategoryImage(map.getMapImage());
            // Keying by name removes duplicates. For example, maps in categories A, B, A give two
            // entries, with A carrying the third map's image.
            categoryProvisional.put(categoryEntity.getCategoryName(), categoryEntity);
        }

        categories = new ArrayList<CategoryEntity>();
        // HashMap values come in no fixed order, so the category list order can differ from the
        // map order.
        categories.addAll(categoryProvisional.values());
        CategoryAdapter categoryAdapter = new CategoryAdapter(MainActivity.this, categories);
        listViewCategories.setAdapter(categoryAdapter);

        listViewCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                try {
                    recyclerViewMapsByCategory.setVisibility(View.VISIBLE);
                    // The position indexes categories, the same list the adapter was built from.
                    String categorySelected = categories.get(position).getCategoryName();

                    // A fresh list is made on each tap, so the click listener below reads the
                    // filtered list for the current category.
                    maps = new ArrayList<MapEntity>();
                    for (MapEntity map : mapsGetted) {
                        // Exact, case-sensitive match on the name stored when the categories were
                        // built.
                        if (map.getMapCategory().equals(categorySelected)) {
                            maps.add(map);
                        }
                    }

                    RecyclerViewAdapter recyclerViewMapsByCategoryAdapter = new RecyclerViewAdapter(maps, MainActivity.this);
                    recyclerViewMapsByCategoryAdapter.notifyDataSetChanged();

                    recyclerViewMapsByCategoryAdapter.setOnItemClickListener(new RecyclerViewAdapter.ClickListener() {
                        @Override
                        public void onItemClick(int position, View v) {

                            // Resolved against maps when tapped; the navigation tabs reset maps,
                            // but they also hide this grid.
                            showMapDetail(maps.get(position));
                        }

                        @Override
                        public void onItemLongClick(int position, View v) {
                            return;
                        }
                    });
                    recyclerViewMapsByCategory.setAdapter(recyclerViewMapsByCategoryAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /******************
         * Showing ads
         ******************/

        Boolean ads = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("ads", true);
        System.out.println(ads);
        // "ads" defaults to true when it has never been stored. Without a saved panel no network is
        // named.
        if (ads && blogEntity != null) {
            // The interstitial is requested before the banner; each has its own single retry flag
            // for failures.
            createAndShowInterstitial(blogEntity.getFirstInterstitialNetwork(), blogEntity.getFirstInterstitialPlacementId());
            createAndShowBanner(blogEntity.getFirstBannerNetwork(), blogEntity.getFirstBannerPlacementId());
        }

    }

    /**
     * Opens a separate activity; despite the name, no dialog is built here.
     */
    private void showNoAdsDialog() {
        Intent i = new Intent(MainActivity.this, NoAdsActivity.class);
        startActivity(i);
    }

    private void showRateUs() {
        // Sets rate-dialog thresholds of zero install days, two launches and a two-day remind
        // interval; monitor records this launch against them.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(2)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int which) {
                        Log.d(MainActivity.class.getName(), Integer.toString(which));
                    }
                })
                .monitor();

        // Shows the rate prompt only when the thresholds above are met, so most calls do nothing.
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from other activities, so each start goes through
        // the rate check.
        showRateUs();
    }

    /**
     * Method to show the details window of a map
     *
     * @param mapEntity Entity with all map data
     */
    private void showMapDetail(final MapEntity mapEntity) {

        /**************************
         * Get assets
         **************************/
        dialogMapDetails = new Dialog(MainActivity.this);
        // The dialog uses its own layout, so its views are looked up on the dialog, not the
        // activity.
        dialogMapDetails.setContentView(R.layout.dialog_map_details);
        dialogMapDetails.setTitle(mapEntity.getMapName());

        AssetManager am = getApplicationContext().getAssets();
        // The typeface is loaded from assets on each call and applied to both text views.
        Typeface typeface = Typeface.createFromAsset(am,
                String.format(Locale.US, "fonts/%s", "Roboto-Thin.ttf"));

        TextView detailTitleMap = dialogMapDetails.findViewById(R.id.detailTitleMap);
        detailTitleMap.setText(mapEntity.getMapName());
        detailTitleMap.setTypeface(typeface);

        TextView detailDescriptionMap = dialogMapDetails.findViewById(R.id.detailDescriptionMap);
        detailDescriptionMap.setText(mapEntity.getMapDescription());
        detailDescriptionMap.setTypeface(typeface);

        ImageView detailImageMap = dialogMapDetails.findViewById(R.id.detailImageMap);
        // Picasso loads the image asynchronously; the dialog is shown without waiting for it.
        Picasso.with(MainActivity.this).load(mapEntity.getMapImage()).into(detailImageMap);

        dialogButton = dialogMapDetails.findViewById(R.id.detailButtonDownload);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The map captured here is the one passed to showMapDetail, so each dialog
                // downloads its own map.
                checkPermissionsToWriteInExternalMemory(mapEntity);
            }

        });

        dialogMapDetails.show();
    }

    /**
     * Check permissions to write in external storage.
     */
    @SuppressWarnings("MissingPermission")
    @SuppressLint("MaxSdkVersion")
    private void checkPermissionsToWriteInExternalMemory(final MapEntity mapEntity) {
        try {
            // Below Android M the permission is granted at install, so the download starts at
            // once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

                if (ContextCompat.checkSelfPermission(MainActivity.this, perms[0]) == PackageManager.PERMISSION_GRANTED) {
                    // Already granted, so the download starts at once.
                    downloadAndInstallFile(mapEntity);
                } else {
                    // True after an earlier denial; the snackbar explains before the system dialog
                    // is requested again.
                    if (shouldShowRequestPermissionRationale(perms[0])) {
                        Snackbar.make(findViewById(android.R.id.content), getString(R.string.no_permissions),
                                Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityCompat.requestPermissions(MainActivity.this, perms,
                                        MY_REQUEST_CODE);
                            }
                        }).show();
                    } else {
                        // The map is not kept across the request, so after a grant the user must
                        // press the download button again.
                        ActivityCompat.requestPermissions(MainActivity.this, perms,
                                MY_REQUEST_CODE);
                    }
                }
            } else {
                downloadAndInstallFile(mapEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to check permissions result and act
     *
     * @param permsRequestCode Identifier of request
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode,
                                           String[] permissions, int[] grantResults) {

        switch (permsRequestCode) {
            case MY_REQUEST_CODE:
                try {
                    // An empty grantResults throws here, and the catch shows a toast and finishes
                    // the activity.
                    boolean writeAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (writeAccepted) {
                        Toast.makeText(getApplicationContext(), getString(R.string.press_download_button_again), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.no_permissions), Toast.LENGTH_SHORT).show();
                    }

                    break;
                } catch (Exception e) {

                    Toast.makeText(getApplicationContext(), getString(R.string.no_permissions), Toast.LENGTH_LONG).show();
                    // Closes the whole activity, not just the details dialog.
                    this.finish();
                }
        }

    }

    /**
     * Method to execute the downloading and instalation of map
     *
     * @param mapEntity Entity with all map data
     */
    private void downloadAndInstallFile(final MapEntity mapEntity) {
        // Only the map's URL goes to the task; the result goes to the fixed worlds folder.
        String urlSegments = mapEntity.getMapUrl();
        try {
            // AsyncTask instances run once, so each press builds a new task.
            final FileMapDownloader downloadTask = new FileMapDownloader(this);
            downloadTask.execute(urlSegments);
            // Cancelling the shared progress dialog cancels this task; a later download replaces
            // the listener.
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    downloadTask.cancel(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to unzip the downloaded file into the Minecraft worlds folder
     *
     * @param zipFile Path of the zip file
     * @return null when every entry is extracted, else the error's text
     */
    private String unzip(String zipFile) {
        // External storage root; the worlds folder path is built under it.
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Entry names are joined to this path as plain strings, which is why it ends with a slash.
        String _location = rootPath + "/games/com.mojang/minecraftWorlds/";

        ZipInputStream zin = null;
        FileOutputStream fout = null;
        try {
            FileInputStream fin = new FileInputStream(zipFile);
            zin = new ZipInputStream(fin);
            // The trailing separator stops a sibling folder whose name starts with the same prefix
            // from passing the startsWith check.
            String canonicalLocation = new File(_location).getCanonicalPath() + File.separator;
            ZipEntry ze = null;
            // Entries come in archive order; getNextEntry returns null after the last one, which
            // ends the loop.
            while ((ze = zin.getNextEntry()) != null) {
                Log.v("Decompress", "Unzipping " + ze.getName());

                // Skip entries that would be written outside the worlds folder
                if (!new File(_location + ze.getName()).getCanonicalPath().startsWith(canonicalLocation)) {
                    continue;
                }

                if (ze.isDirectory()) {
                    _dirChecker(ze.getName(), _location);
                } else {
                    // Archives may list a file without a directory entry for its folder
                    new File(_location + ze.getName()).getParentFile().mkdirs();
                    // An existing file with the same name is overwritten.
                    fout = new FileOutputStream(_location + ze.getName());
                    BufferedOutputStream bufout = new BufferedOutputStream(fout);
                    // zin.read returns at most one entry's bytes and -1 at its end, so each file
                    // receives only its own data.
                    byte[] buffer = new byte[1024];
                    int read = 0;
                    while ((read = zin.read(buffer)) != -1) {
                        bufout.write(buffer, 0, read);
                    }

                    bufout.close();
                    // Closing the buffered stream first flushes and closes fout too; the following
                    // fout.close has no further effect.
                    zin.closeEntry();
                    fout.close();
                }

            }
            // On success the finally block closes zin a second time, which has no further effect.
            zin.close();
            Log.d("Unzip", "Unzipping complete. path :  " + _location);
        } catch (Exception e) {
            Log.e("Decompress", "unzip", e);
            return e.toString();
        } finally {
            // Only the last file stream is held in fout; streams of earlier entries were already
            // closed in the loop.
            try {
                if (fout != null)
                    fout.close();
                if (zin != null)
                    zin.close();
            } catch (IOException ignored) {

            }
        }
        // Null tells the caller every entry was handled; entries outside the folder are skipped,
        // not reported.
        return null;

    }

    /**
     * Makes the folder for a directory entry, including missing parents; mkdirs returns false if
     * it fails, which is ignored.
     */
    private void _dirChecker(String dir, String _location) {
        File f = new File(_location + dir);

        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass method is never called, so back never closes the activity; it only
        // returns from the category grid to the category list.
        if (categoryNavigationActive) {
            listViewCategories.setVisibility(View.VISIBLE);
            recyclerViewMaps.setVisibility(View.GONE);
            recyclerViewMapsByCategory.setVisibility(View.GONE);
        }
    }

    //TODO: Change this methods when new network appears
    protected void createAndShowBanner(String network, String placementId) {
        // Unknown network names add no banner and report no failure, so the second network is not
        // tried.
        switch (network) {
            case "ADMOB":
                networkCreator = new AdAdmobGenerator();
                // The generator reports load failures to this activity through
                // onFailedLoadBannerError.
                networkCreator.delegate = this;
                // The generator returns a generic view; this branch casts it because only this
                // network's banner needs a load call here.
                AdView adAdmob = (AdView) networkCreator.inflateAndReturnBaner(this, placementId);
                // The request registers one test device before it is built.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();
                adAdmob.loadAd(adRequest);
                // Each successful call adds another view to the ad container; earlier banners are
                // not removed.
                relativeLayoutAd.addView(adAdmob);
                break;
            case "STARTAPP":
                networkCreator = new AdStartappGenerator();
                networkCreator.delegate = this;
                relativeLayoutAd.addView(networkCreator.inflateAndReturnBaner(this, placementId));
                break;

            case "FACEBOOK":
                networkCreator = new AdFacebookGenerator();
                networkCreator.delegate = this;
                relativeLayoutAd.addView(networkCreator.inflateAndReturnBaner(this, placementId));
                break;
        }
    }

    protected void createAndShowInterstitial(String network, String placementId) {
        // Handles one network name more than the banner switch; unknown names show nothing and
        // trigger no fallback.
        switch (network) {
            case "ADMOB":
                networkCreator = new AdAdmobGenerator();
                networkCreator.delegate = this;
                // The generator both loads and shows the ad; failures arrive in
                // onFailedLoadInterstitialError.
                networkCreator.inflateAndShowInterstitial(this, placementId);
                break;

            case "APPNEXT":
                networkCreator = new AdAppnextGenerator();
                networkCreator.delegate = this;
                networkCreator.inflateAndShowInterstitial(this, placementId);
                break;


            case "STARTAPP":
                networkCreator = new AdStartappGenerator();
                networkCreator.delegate = this;
                networkCreator.inflateAndShowInterstitial(this, placementId);
                break;

            case "FACEBOOK":
                networkCreator = new AdFacebookGenerator();
                networkCreator.delegate = this;
                networkCreator.inflateAndShowInterstitial(this, placementId);
                break;

        }

    }


    @Override
    public void onFailedLoadBannerError() {
        if (showBanner) {
            // First failure only: switch to the second banner network from the saved panel.
            createAndShowBanner(blogEntity.getSecondBannerNetwork(), blogEntity.getSecondBannerPlacementId());
        }
        // Cleared after the first failure, so a failure of the second network does nothing; there
        // is at most one fallback.
        showBanner = false;

    }

    @Override
    public void onFailedLoadInterstitialError() {
        if (showInterstitial) {
            // Falls back to the panel's second interstitial network on the first failure only.
            createAndShowInterstitial(blogEntity.getSecondInterstitialNetwork(), blogEntity.getSencondInterstitialPlacementId());
        }
        // This flag is never reset, so once it is cleared no later interstitial, such as the one
        // after an install, gets a fallback.
        showInterstitial = false;
    }

    // usually, subclasses of AsyncTask are declared inside the activity class.
    // that way, you can easily modify the UI thread from here
    class FileMapDownloader extends AsyncTask<String, Integer, String> {

        /**
         * Used for the power service and toasts; the task is an inner class and also reaches the
         * activity's fields directly.
         */
        private Context context;
        /**
         * Acquired in onPreExecute and released in onPostExecute.
         */
        private PowerManager.WakeLock mWakeLock;

        public FileMapDownloader(Context context) {
            this.context = context;
        }

        /**
         * Returns null on success or an error text, so onPostExecute needs only a null check. Runs
         * off the UI thread.
         */
        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            String nameFileTmp;
            try {
                // Only the first argument is used; execute is always called here with one URL.
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                // Millisecond timestamps give each download its own name at the storage root, for
                // example 1700000000000.zip.
                nameFileTmp = rootPath + "/" + new Date().getTime() + ".zip";

                // Assigned to the shared field so the catch below can delete it.
                fileToUnzipAndDelete = new File(nameFileTmp);
                output = new FileOutputStream(fileToUnzipAndDelete);

                // Reads in 4 KB chunks; count is how many bytes of the buffer are valid.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        input.close();
                        // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so
                        // this null is not reported as a success.
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // The partly written zip is of no use
                if (fileToUnzipAndDelete != null)
                    fileToUnzipAndDelete.delete();
                // The error text becomes the result shown in onPostExecute's toast.
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();

                } catch (IOException ignored) {

                }

                // Runs on every path, including the early HTTP status return.
                if (connection != null)
                    connection.disconnect();
            }

            // This runs only when the read loop finished normally. Errors and cancellation return
            // earlier. By this point the finally block has closed the output, so the whole zip is
            // on disk before it is read.
            // unzip does not throw; it returns its error's text, or null once every entry is out. The
            // temporary zip is deleted whatever the extraction outcome.
            String unzipError = unzip(nameFileTmp);
            // The temporary zip is removed only on this path, after unzip has finished reading it.
            fileToUnzipAndDelete.delete();
            return unzipError;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running with the screen off; the tag is this
            // class's name.
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            // Acquired without a timeout, so only the release in onPostExecute frees it.
            mWakeLock.acquire();
            // onPreExecute runs on the UI thread before doInBackground, so the dialog is up before
            // bytes arrive.
            mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            // Values are percentages 0 to 100, matching the max set above.
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {

            // Releases the lock taken in onPreExecute; each task has its own lock object.
            mWakeLock.release();
            // A non-null result is an error text, either the HTTP status line or the exception's
            // toString, or the unzip error. Null means the download and unzip path completed.
            if (result != null)
                Toast.makeText(context, getString(R.string.download_error) + result, Toast.LENGTH_LONG).show();
            else {
                Toast.makeText(context, getString(R.string.mod_installed), Toast.LENGTH_SHORT).show();
                // The ads setting is read again here, so a change made since onCreate applies to
                // this interstitial.
                Boolean ads = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("ads", true);
                System.out.println(ads);
                if (ads && blogEntity != null) {
                    createAndShowInterstitial(blogEntity.getFirstInterstitialNetwork(), blogEntity.getFirstInterstitialPlacementId());
                }

            }
            // The button becomes a game launcher whether the result was success or an error.
            dialogButton.setText(getString(R.string.launch_mcpe));

            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        // Null when the package is not installed, which leads to the toast below.
                        Intent LaunchProductIntent = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                        if (LaunchProductIntent != null)
                            startActivity(LaunchProductIntent);
                        else
                            Toast.makeText(getApplicationContext(), getString(R.string.mcpe_not_found), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs whether the launch worked, failed or threw, so the details dialog
                        // always closes on this press.
                        dialogMapDetails.dismiss();
                    }
                }
            });

            // Dismissed last, after the toasts and the button change.
            mProgressDialog.dismiss();
        }

    }
}
