/*
 * Checks where the launch activity Transmitter sends the user. Each test stores an account state
 * (or signs in) and launches Transmitter. It then asserts that Transmitter finishes at once and
 * follows the activity it started. If the Play services package is missing, that decides the route
 * whatever state is stored.
 */
package com.belvefen.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.belvefen.AppHarness;

import org.junit.Test;

import app.prefs.PrefsHelper;

public class TransmitterTest extends AppHarness {

    @Test
    public void freshInstallLeadsToWelcome() {
        assertTrue(launch(Transmitter.class).isFinishing());
        Welcome welcome = follow(Welcome.class);
        assertTrue(texts(welcome.getWindow().getDecorView()).contains("Welcome"));
    }

    @Test
    public void registeredAccountWithCityOpensMainScreen() throws Exception {
        signIn("06123456", "Ada Obame");
        launch(Transmitter.class);
        follow(MainActivity.class);
    }

    @Test
    public void eachAccountStateOpensItsScreen() {
        routes(2, EnterVerificationCode.class);
        routes(3, ProfileInfo.class);
        routes(4, SelectCurrentCity.class); // registered, but no city stored
        routes(5, UUIDVerificationMessage.class);
    }

    @Test
    public void withoutPlayServicesTheUpdateScreenOpensWhateverTheState() {
        PrefsHelper.putInt(app, "user_account_state", 4);
        PrefsHelper.putInt(app, "city_id", 1);
        // The state and the city make the account look ready, so the route depends only on the
        // deleted package.
        shadowOf(app.getPackageManager()).deletePackage("com.google.android.gms");
        assertTrue(launch(Transmitter.class).isFinishing());
        follow(UpdateGooglePlayServices.class);
    }

    private void routes(int state, Class<? extends Activity> screen) {
        PrefsHelper.putInt(app, "user_account_state", state);
        assertTrue(launch(Transmitter.class).isFinishing());
        follow(screen);
    }
}
