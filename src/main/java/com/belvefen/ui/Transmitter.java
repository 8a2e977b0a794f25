package com.belvefen.ui;

import android.content.Intent;
import android.os.Bundle;

import c.b.c.j;

import d.j.b.b.e.f_2;

/**
 * Launch router with no layout. It starts exactly one screen and finishes itself.
 */
public class Transmitter extends j {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent;
        super.onCreate(savedInstanceState);
        Object lock = d.j.b.b.e.e_2.c_4;
        // Any non-zero check result sends the user to UpdateGooglePlayServices before the account
        // state is read.
        boolean responseStatus = d.j.b.b.e.e_2.d_4.d(this, f_2.a_4) == 0;
        if (!responseStatus)
            intent = new Intent(this,UpdateGooglePlayServices.class);
        else {
            int accountStatus = c.o.x.a.k(getBaseContext(), "user_account_state");
            // Account states: 5 goes to UUIDVerificationMessage, 2 to code entry, 3 to profile
            // setup, and 4 to the city check. Any other value goes to Welcome.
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
                    int cityId = c.o.x.a.k(getBaseContext(), "city_id");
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
        // Finishing here keeps Back from returning to this router.
        finish();
    }
}
