/*
 * Routes app launch to the right first screen, then finishes so it leaves no back-stack entry. If
 * Google Play services is not available, the user goes to UpdateGooglePlayServices. Otherwise the
 * stored user_account_state picks the screen, and any unlisted state goes to Welcome.
 */
package com.belvefen.ui;

import android.content.Intent;
import android.os.Bundle;

import app.prefs.PrefsHelper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class Transmitter extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent;
        super.onCreate(savedInstanceState);
        // Any status other than SUCCESS counts as unavailable.
        boolean playServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
        if (!playServicesAvailable)
            intent = new Intent(this,UpdateGooglePlayServices.class);
        else {
            int accountStatus = PrefsHelper.getInt(getBaseContext(), "user_account_state");
            // 5 opens UUIDVerificationMessage, 2 EnterVerificationCode, 3 ProfileInfo and 4
            // depends on the city; anything else opens Welcome.
            switch (accountStatus) {
                case 5:
                    intent = new Intent(this, UUIDVerificationMessage.class);
                    break;
                case 2:
                    intent = new Intent(this, EnterVerificationCode.class);
                    break;
                case 3:
                    intent = new Intent(this, ProfileInfo.class);
                    break;
                case 4:
                    int cityId = PrefsHelper.getInt(getBaseContext(), "city_id");
                    // In state 4 a city_id of 0 sends the user to SelectCurrentCity first; any
                    // other id goes straight to MainActivity.
                    if (cityId == 0) {
                        intent = new Intent(this, SelectCurrentCity.class);
                    } else {
                        intent = new Intent(this, MainActivity.class);
                    }
                    break;
                default:
                    intent = new Intent(this, Welcome.class);
                    break;
            }
        }
        startActivity(intent);
        // Finishing means back from the chosen screen does not return here.
        finish();
    }
}
