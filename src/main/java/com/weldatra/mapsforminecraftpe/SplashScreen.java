/*
 * Runs the splash screen: it starts two background downloads and decides when to move on to the
 * main activity. One task fetches a JSON list of maps from one server address while a progress
 * dialog is up, and stores it re-serialized under the "preferences" key. The other fetches a page,
 * parses the JSON after its "#JSON#" marker into a panel object, and stores it under "panel". If
 * that panel names a promotion package, a promotion frame is filled and shown, and the main
 * activity opens only when it is closed; otherwise the main activity opens at once.
 */
package com.weldatra.mapsforminecraftpe;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.weldatra.mapsforminecraftpe.blogger.BlogEntity;
import com.weldatra.mapsforminecraftpe.blogger.MapEntity;
import com.weldatra.mapsforminecraftpe.util.Util;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SplashScreen extends AppCompatActivity {
    private List<MapEntity> mapsEntities;
    private BlogEntity blogEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        try {
            new MapsDownloader().execute(getResources().getString(R.string.server));
            new JsonCrossDownloader().execute(getString(R.string.server_url));
        } catch (Exception e) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            finish();
        }


    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * finish() removes the splash from the back stack, so pressing back in the main activity does
     * not return here.
     */
    private void startMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }


    class MapsDownloader extends AsyncTask<String, Void, List<MapEntity>> {
        /**
         * Created on the UI thread before the download starts and dismissed after saving, whatever
         * the outcome.
         */
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(SplashScreen.this);
            pDialog.setMessage(getResources().getString(R.string.loading_maps));
            pDialog.show();
        }

        @Override
        protected List<MapEntity> doInBackground(String... arg0) {
            StringBuilder result = new StringBuilder();
            HttpURLConnection urlConnection = null;
            try {
                //Connection
                URL url = new URL(arg0[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                // Both limits are in milliseconds, so a stalled connect or read fails after 10
                // seconds with an IOException.
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(10000);
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.connect();

                //Read
                InputStream inputStream = urlConnection.getInputStream();
                // InputStreamReader without a charset decodes the body with the platform default
                // charset.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // readLine strips line endings, so one newline is added back per line; JSON
                    // parsing ignores that whitespace.
                    result.append(line).append("\n");
                }
                //Build Model List
                Type type = new TypeToken<List<MapEntity>>() {
                }.getType();

                Gson gson = new Gson();
                try {
                    // Writes the outer field. On a syntax error the field keeps its earlier value,
                    // which is null in a new splash, and that value is returned and not saved.
                    mapsEntities = gson.fromJson(result.toString(), type);
                } catch (JsonSyntaxException e) {
                    // Only the message is printed; execution falls through and returns the field's
                    // current value.
                    System.out.println(e.getMessage());
                }

                // The value is delivered to onPostExecute on the UI thread.
                return mapsEntities;

            } catch (IOException e) {

            } finally {
                // Frees the socket that the reader reads from
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
            // Reached on any IOException. A null list is not saved below, so the list saved before
            // stays.
            return null;
        }

        @Override
        protected void onPostExecute(List<MapEntity> maps) {
            super.onPostExecute(maps);
            try {
                //Save data
                System.out.println(maps);
                // An empty body makes Gson return null, so nothing is saved. A body of "[]" gives
                // an empty list, which is saved over the earlier list.
                Gson gson = new Gson();
                if (maps != null)
                    Util.savePreferences(SplashScreen.this, "preferences", gson.toJson(maps));

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (pDialog != null) {
                pDialog.dismiss();
            }
        }

    }

    class JsonCrossDownloader extends AsyncTask<String, String, BlogEntity> {

        @Override
        protected BlogEntity doInBackground(String... strings) {

            try {

                // Jsoup fetches and parses the page. ignoreContentType lets non-HTML responses
                // through, and the timeout is 10000 ms. doc.text() later flattens the page to
                // visible text with whitespace collapsed.
                Document doc = Jsoup.connect(strings[0]).userAgent("Internet Explorer").ignoreContentType(true).timeout(10000).get();
                // The panel JSON follows the "#JSON#" marker in the page text
                String json = doc.text().split("#JSON#")[1];

                // Example: the text "intro #JSON# {"crossPromotionTitle":"A"} #JSON# end" splits
                // into three pieces, and piece 1 is " {"crossPromotionTitle":"A"} ". Gson skips
                // the surrounding spaces. Without the marker the split has one piece, and indexing
                // [1] throws.
                Type type = new TypeToken<BlogEntity>() {
                }.getType();
                Gson gson = new Gson();
                // Also writes the activity's field; the parameter of onPostExecute shadows that
                // field.
                blogEntity = gson.fromJson(json, type);

                return blogEntity;
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure ends here and yields null: network errors, a missing marker, or
                // malformed JSON.
                return null;
            }

        }


        @Override
        protected void onPostExecute(final BlogEntity blogEntity) {
            super.onPostExecute(blogEntity);

            Gson gson = new Gson();
            // Not saved when null, so the panel saved before stays.
            if (blogEntity != null)
                Util.savePreferences(SplashScreen.this, "panel", gson.toJson(blogEntity));


            // The promotion is shown only for a non-null, non-empty package. Any other result,
            // including a failed download, goes straight to the main activity.
            if (blogEntity != null && blogEntity.getCrossPromotionPackage() != null
                    && blogEntity.getCrossPromotionPackage().length() > 0) {

                final LinearLayout frameCross = findViewById(R.id.frameCross);
                Button buttonCross = findViewById(R.id.buttonCross);
                TextView textViewCrossTitle = findViewById(R.id.textViewCrossTitle);
                TextView textViewCrossDescription = findViewById(R.id.textViewCrossDescription);
                TextView textViewCloseCross = findViewById(R.id.closeCrossPromotion);
                ImageView imageViewLogoCross = findViewById(R.id.imageViewLogoCross);

                // The image URL loads asynchronously, with the placeholder shown until it arrives.
                Picasso.with(getApplicationContext())
                        .load(blogEntity.getCrossPromotionImage())
                        .placeholder(R.drawable.loading_animation)
                        .into(imageViewLogoCross);


                textViewCrossTitle.setText(blogEntity.getCrossPromotionTitle());
                textViewCrossDescription.setText(blogEntity.getCrossPromotionDescription());

                buttonCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The market scheme opens an installed store app. If no app handles
                            // it, startActivity throws and the catch opens the store's web page
                            // instead.
                            Uri uri = Uri.parse("market://details?id=" + blogEntity.getCrossPromotionPackage());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + blogEntity.getCrossPromotionPackage());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                });

                // In this branch, the close control is the only shown path that starts the main
                // activity; the store button does not.
                textViewCloseCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frameCross.setVisibility(View.GONE);
                        startMainActivity();
                    }
                });

                // Made visible only after its image, texts and listeners are set.
                frameCross.setVisibility(View.VISIBLE);
            } else {
                startMainActivity();
            }
        }

    }
}
