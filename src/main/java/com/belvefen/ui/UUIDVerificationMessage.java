/*
 * Signs the user out on this device and shows a warning about signing in from another phone. It
 * cancels all WorkManager work, clears the MyPref preferences and resets the shared app state. It
 * deletes offers through the content provider and from the offers table, removes the launcher
 * badge and signs out of Firebase Auth. The uuid, token_id and user_mobile_number are read before
 * the clear and written back afterwards, together with user_account_state 5. Because of that,
 * Transmitter sends later launches back to this screen.
 */
package com.belvefen.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.WorkManager;

import com.belvefen.R;
import com.belvefen.data.OffersProvider;
import com.belvefen.utilities.MyApplication;
import com.google.firebase.auth.FirebaseAuth;

import me.leolin.shortcutbadger.ShortcutBadger;

import app.handlers.VerifyingRedirectClickListener;
import app.db.DatabaseHelper;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;

public class UUIDVerificationMessage extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uuid_verification_msg);
        WorkManager.getInstance(getBaseContext()).cancelAllWork();
        // These values must be read before the clear below, or they would be lost.
        String tokenId = PrefsHelper.getString(getBaseContext(),"token_id");
        String uuid = PrefsHelper.getString(getBaseContext(),"uuid");
        String userMobileNumber = PrefsHelper.getString(getBaseContext(),"user_mobile_number");
        getBaseContext().getSharedPreferences("MyPref",
                Context.MODE_PRIVATE).edit().clear().apply();
        MyApplication.appState.reset();
        getContentResolver().delete(OffersProvider.offersUri,null,null);
        final DatabaseHelper databaseHelper = DatabaseHelper.getInstance(getBaseContext());
        databaseHelper.deleteProfessionalStatus();
        // Offer rows are deleted through the provider above and also directly from the database's
        // offers table.
        databaseHelper.db.delete("offers", null, null);
        ShortcutBadger.removeCount(getBaseContext());
        FirebaseAuth.getInstance().signOut();
        PrefsHelper.putString(getBaseContext(),"uuid",uuid);
        PrefsHelper.putString(getBaseContext(),"token_id", tokenId);
        // Account state 5 is the value Transmitter maps back to this screen.
        PrefsHelper.putInt(getBaseContext(),"user_account_state",5);
        PrefsHelper.putString(getBaseContext(),"user_mobile_number",userMobileNumber);
        TextView descriptionView = findViewById(R.id.tvWarningDescription);
        // The message string is parsed as HTML so its markup shows as formatting.
        descriptionView.setText(AppUtils.fromHtmlText(getString(R.string.MultipleLogInFromDifferentPhoneMsg)));
        findViewById(R.id.btnNext).setOnClickListener(new VerifyingRedirectClickListener(this));
    }
}
