/*
 * Activity that derives the new user id and national number from the verified number, then posts
 * the old and new ids to the backend once a network is there. Without a network it shows the
 * no-internet layout and leaves further attempts to the tap-to-try view's
 * MigrationContinueListener. The success and failure listeners receive this activity. The done
 * button returns to MainActivity and closes this screen.
 */
package com.belvefen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.belvefen.R;

import java.util.Hashtable;
import java.util.Map;

import app.click.DebouncedClickListener;
import app.handlers.MigrationCancelListener;
import app.handlers.MigrationContinueListener;
import app.handlers.MigrationFailureListener;
import app.handlers.MigrationSuccessListener;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;

/**
 * Moves the account from the stored number to the verified new one (extra "new_phone_number",
 * international form such as "+241 06 12 34 56").
 */
public class Migration extends AppCompatActivity {

    public String oldUserId, newUserId, countryIso, phoneNumber, newPhoneNumber;
    public View noInternetLayout, progressLayout, successLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.migration);

        noInternetLayout = findViewById(R.id.lytNoInternetConnection);
        progressLayout = findViewById(R.id.lytProgress);
        successLayout = findViewById(R.id.lytSuccess);

        newPhoneNumber = getIntent().getStringExtra("new_phone_number");
        String dialCode = PrefsHelper.getString(getBaseContext(), "country_dial_code");
        // National number as typed at sign-up: "+241 06 12 34 56" gives "06123456". The user id is
        // the dial code followed by it, like the registered "user_id".
        phoneNumber = newPhoneNumber.replaceAll("[^0-9]", "").substring(dialCode.length());
        newUserId = dialCode + phoneNumber;
        // The old id and the country come from the values stored at sign-up, not from the intent.
        oldUserId = PrefsHelper.getString(getBaseContext(), "user_id");
        countryIso = PrefsHelper.getString(getBaseContext(), "country_iso");

        findViewById(R.id.tvTapToTry).setOnClickListener(new MigrationContinueListener(this));
        findViewById(R.id.tvClose).setOnClickListener(new MigrationCancelListener(this));
        findViewById(R.id.btnDone).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                Intent intent = new Intent(Migration.this, MainActivity.class);
                // CLEAR_TOP removes the screens above an existing MainActivity in the task instead
                // of stacking a second one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // The network is checked only once, at creation.
        if (AppUtils.isNetworkAvailable(getBaseContext())) {
            submitMigration();
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the progress layout and posts the migration; the listeners show the outcome.
     */
    public void submitMigration() {
        // Hiding the no-internet layout first lets this also run as a later attempt started from
        // that layout.
        noInternetLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        Request<String> request = new StringRequest(Request.Method.POST, "https://api.example/app_api_v8/migrateAccount.php",
                new MigrationSuccessListener(this), new MigrationFailureListener(this)) {
            @Override
            public Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so it reads the fields as they
                // are at that moment. Hashtable.put throws NullPointerException if any of them is
                // null.
                Hashtable<String, String> params = new Hashtable<String, String>();
                params.put("old_user_id", oldUserId);
                params.put("new_user_id", newUserId);
                params.put("country_iso", countryIso);
                params.put("phone_number", phoneNumber);
                params.put("international_phone_number", newPhoneNumber);
                return params;
            }
        };
        request.setShouldCache(false);
        // No second post of the move: after 10 s without an answer MigrationFailureListener reports it.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        PrefsHelper.getRequestQueue(getBaseContext()).add(request);
    }
}
