/*
 * Lets the user edit their objective and save it to the server. onCreate fills the input from the
 * objective preference, keeps a live length counter and loads a completion sound into player.
 * Tapping save validates the trimmed text, hides the save item, shows the toolbar spinner and
 * posts a Volley request. ObjectiveSaveListener and ObjectiveErrorListener receive the outcome,
 * while the retry policy restores the button on failure. onDestroy releases the sound player.
 */
package com.belvefen.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.belvefen.R;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.handlers.ObjectiveErrorListener;
import app.handlers.ObjectiveSaveListener;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;

import java.util.Hashtable;
import java.util.Map;

public class Objective extends AppCompatActivity {
    public EditText objectiveInput;
    /**
     * Value read from preferences in onCreate and shown as the initial input text.
     */
    public String savedObjective;
    public TextView errorView;
    public Toolbar toolbar;
    public ProgressBar progressBar;
    public MediaPlayer player;
    public Context context;
    public String userId;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        if (item.getItemId() == R.id.save) {
            final String text = objectiveInput.getText().toString().trim();
            // Accepts an empty objective or one of at least 10 characters after trimming: "" and
            // "Senior developer" pass, while "Designer" (8) is rejected with the too-short error.
            if (text.equals("") ||  text.length() >= 10) {
                // Network availability check
                if (AppUtils.isNetworkAvailable(getBaseContext())) {
                    // Hide save btn
                    toolbar.getMenu().findItem(R.id.save).setVisible(false);

                    // Show progress
                    progressBar.setVisibility(View.VISIBLE);

                    // Save params on server
                    Request<String> saveRequest = new StringRequest(Request.Method.POST,
                            "https://app.example/app_api_v8/updateObjective.php",
                            new ObjectiveSaveListener(Objective.this, text),
                            new ObjectiveErrorListener(Objective.this)) {
                        @Override
                        public Map<String, String> getParams() {
                            // Runs when Volley builds the request body; the text goes through
                            // AppUtils.urlEncode before it is placed in the form parameters.
                            Hashtable<String, String> params = new Hashtable<>();
                            params.put("user_id", userId);
                            params.put("objective", AppUtils.urlEncode(text));
                            return params;
                        }
                    };

                    // Caching is off, so each save reaches the server.
                    saveRequest.setShouldCache(false);

                    // Timeout and retry settings
                    saveRequest.setRetryPolicy(new RetryPolicy() {
                        @Override
                        public int getCurrentTimeout() {
                            // Each attempt waits 10000 ms (10 s) before timing out.
                            return 10000;
                        }

                        @Override
                        public int getCurrentRetryCount() {
                            return 5;
                        }

                        @Override
                        public void retry(VolleyError error) throws VolleyError {
                            // Volley calls retry() on its worker thread, so the progress and
                            // button changes are posted to the UI thread; rethrowing the error
                            // then ends the request instead of sending it again.
                            runOnUiThread(() -> {
                                Toast.makeText(getBaseContext(), getResources().getText(R.string.CantUpdateYourObjectiveRightNow), Toast.LENGTH_LONG).show();

                                // Hide progress
                                progressBar.setVisibility(View.GONE);

                                // Show save btn
                                toolbar.getMenu().findItem(R.id.save).setVisible(true);

                                // Rebuilds the menu through onCreateOptionsMenu, so the save item
                                // comes from a fresh inflate.
                                invalidateOptionsMenu();
                            });
                            throw error;
                        }
                    });

                    // Queued on the RequestQueue returned by PrefsHelper; the call returns at once
                    // and the results arrive through the listeners.
                    PrefsHelper.getRequestQueue(getBaseContext()).add(saveRequest);
                } else {
                    Toast.makeText(getBaseContext(), getString(R.string.NoInternetConnection), Toast.LENGTH_LONG).show();
                }
            } else {
                // Report that the size is too short
                objectiveInput.requestFocus();
                // The error stays visible until the next text change, whose onTextChanged hides it
                // again.
                errorView.setText(getResources().getString(R.string.YourObjectiveIsTooShort));
                errorView.setVisibility(View.VISIBLE);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.objective);

        // Setup toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_cancel);

        ((TextView) toolbar.getRootView().findViewById(R.id.toolbar_title)).setText(R.string.YourObjective);

        // Setup progress bar
        progressBar = findViewById(R.id.toolbar_progress_bar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.ColorWhite), PorterDuff.Mode.SRC_IN);

        // Get context
        context = getBaseContext();

        // userId is captured once here and sent with every save.
        userId = AppUtils.getUserId(context);

        // Widgets
        final TextView sizeView = findViewById(R.id.tvObjectiveSize);
        errorView = findViewById(R.id.tvErrorMsg);

        // Get saved item
        savedObjective = PrefsHelper.getString(context, "objective");

        // Fill in input field
        objectiveInput = findViewById(R.id.etObjective);
        // The text is set before the watcher is attached, so it neither hides the error nor
        // triggers a recount.
        objectiveInput.setText(savedObjective);

        // Calculate current letters count
        sizeView.setText(getString(R.string.ObjectiveSize, objectiveInput.getText().toString().length()));

        objectiveInput.requestFocus();

        // Load completion sound
        player = MediaPlayer.create(getBaseContext(), R.raw.complete);

        // Set audio output stream
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Set listener
        objectiveInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the error with INVISIBLE, which keeps its layout space so the
                // views below do not shift.
                errorView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters before trimming, so spaces count here even though the save
                // check trims them.
                sizeView.setText(getString(R.string.ObjectiveSize, objectiveInput.getText().toString().length()));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Initiate menu
        getMenuInflater().inflate(R.menu.objective, menu);

        // Returning true shows the inflated menu, including the save item.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A sound still playing after a save is released when it ends.
        if (player.isPlaying()) {
            // Releasing now would cut off the sound, so release waits for its completion callback.
            player.setOnCompletionListener(MediaPlayer::release);
        } else {
            player.release();
        }
    }
}
