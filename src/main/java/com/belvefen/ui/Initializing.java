/*
 * Runs the start-up screen. onCreate tints the spinner, sets fonts and starts the initial loader
 * on a background executor; the retry text reruns that loader, while two other controls hand their
 * clicks to external handlers. registerUser sends the six registration values, tokenId and a new
 * UUID as form fields, and the response and error go to listeners built with this activity.
 * registrationValues and tokenId must be set before registerUser runs, because getParams reads
 * them only when Volley builds the request body.
 */
package com.belvefen.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvefen.R;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;
import app.handlers.InitializingClickListener;
import app.handlers.InitialLoader;
import app.handlers.InitErrorListener;
import app.handlers.LoginResponseListener;
import app.handlers.OpenMainOnClick;
import app.click.DebouncedClickListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

public class Initializing extends Activity {
    public static final int defaultIndex = 0;

    /**
     * Read by index 0 to 5 as user id, country id, phone, full name, professional status and city
     * id; a list shorter than six throws IndexOutOfBoundsException inside getParams.
     */
    public ArrayList<String> registrationValues;

    public LinearLayout welcomeLayout, registrationFailedLayout, noInternetLayout;
    public RelativeLayout progressLayout;

    public String tokenId;

    public String pendingData;

    /**
     * Leaving out the super call means the default back handling never runs, so this screen can't
     * be left that way.
     */
    @Override
    public void onBackPressed() {
        // Disable back button
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.initializing);

        welcomeLayout = findViewById(R.id.lytWelcome);
        progressLayout = findViewById(R.id.lytProgressDialog);
        registrationFailedLayout = findViewById(R.id.lytRegistrationFailed);
        noInternetLayout = findViewById(R.id.lytNoInternetConnection);

        ProgressBar pbLoading = findViewById(R.id.pbLoading);
        // SRC_IN keeps the spinner's shape but replaces its colour with the red body colour.
        pbLoading.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorRedBody), PorterDuff.Mode.SRC_IN);

        Typeface klavika = Typeface.createFromAsset(getAssets(), "fonts/Klavika.otf");
        ((TextView) findViewById(R.id.tvLogo)).setTypeface(klavika);

        Typeface gontserrat = Typeface.createFromAsset(getAssets(), "fonts/Gontserrat-Light.ttf");
        ((TextView) findViewById(R.id.tvWelcomeTo)).setTypeface(gontserrat);

        runInitialTask();

        // Retry reruns the whole initial loader, not just registration.
        findViewById(R.id.tvTapToRetry).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                runInitialTask();
            }
        });

        findViewById(R.id.lytTapToTry).setOnClickListener(new InitializingClickListener(this));

        findViewById(R.id.btnLetStart).setOnClickListener(new OpenMainOnClick(this));
    }

    public final void registerUser() {
        if (AppUtils.isNetworkAvailable(this)) {

            // A new UUID is made on each call, so every registration attempt sends a different
            // value; the same value also goes to LoginResponseListener.
            final String uuid = UUID.randomUUID().toString();

            StringRequest registerRequest = new StringRequest(Request.Method.POST, "https://app.example/app_api_v8/registerNewUser.php",
                    new LoginResponseListener(this, uuid), new InitErrorListener(this)) {
                @Override
                public Map<String, String> getParams() {
                    // Hashtable throws NullPointerException on a null value, so tokenId and every
                    // registration value must be non-null here.
                    Map<String, String> params = new Hashtable<>();
                    params.put("user_id", registrationValues.get(0));
                    params.put("token_id", tokenId);
                    params.put("uuid", uuid);

                    // Without a photo an empty "profile_photo" is sent; with one, the photo and its thumbnail
                    String imageParamName = "profile_photo";
                    Bitmap profilePhoto = AppUtils.loadProfileBitmap(getBaseContext());
                    String encodedImage = "";
                    if (profilePhoto != null) {
                        params.put("profile_photo", encodeBitmap(Initializing.this, profilePhoto));

                        // extractThumbnail centre-crops and scales the photo to 100 by 100 pixels
                        // before it is encoded.
                        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(profilePhoto, 100, 100);
                        encodedImage = encodeBitmap(Initializing.this, thumbnail);
                        imageParamName = "profile_photo_thumbnail";
                    }
                    params.put(imageParamName, encodedImage);
                    params.put("country_id", registrationValues.get(1));
                    params.put("phone_number", registrationValues.get(2));
                    // Only the name and professional status are URL-encoded; the other fields are
                    // sent as they are.
                    params.put("full_name", AppUtils.urlEncode(registrationValues.get(3)));
                    params.put("professional_status", AppUtils.urlEncode(registrationValues.get(4)));
                    params.put("city_id", registrationValues.get(5));

                    return params;
                }
            };

            registerRequest.setShouldCache(false);
            // The timeout is 10 seconds. getCurrentRetryCount reports 10, but retry always
            // rethrows the error it gets, and Volley stops at that throw, so the first failure
            // ends the request.
            registerRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 10000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 10;
                }

                // Shows the failure screen on every retry attempt
                @Override
                public void retry(VolleyError error) throws VolleyError {
                    // retry is called off the main thread, so the layout change is posted to the
                    // UI thread.
                    runOnUiThread(() -> {
                        showRegistrationFailed();
                    });
                    throw error;
                }
            });

            PrefsHelper.getRequestQueue(this).add(registerRequest);
        } else {
            // With no network nothing is sent; the spinner is swapped for the no-internet layout.
            progressLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compresses to JPEG at quality 50 in memory, then Base64-encodes it with DEFAULT flags, which
     * put a line break every 76 characters.
     */
    public static String encodeBitmap(Initializing initializing, Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        byte[] byteArray = stream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public final void runInitialTask() {
        // AsyncTask.execute uses the shared serial executor, so repeated retries queue up and run
        // one after another.
        AsyncTask.execute(new InitialLoader(this));
    }

    /**
     * The no-internet layout keeps its current visibility here.
     */
    public final void showRegistrationFailed() {
        progressLayout.setVisibility(View.GONE);
        welcomeLayout.setVisibility(View.GONE);
        registrationFailedLayout.setVisibility(View.VISIBLE);
    }

}
