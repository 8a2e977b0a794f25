/*
 * Robolectric tests that drive the registration screens end to end: the Play services prompt,
 * phone number entry, SMS verification, profile setup, server registration and the current city
 * choice. Each test launches a screen, acts on its views or dialogs, and checks where the app went
 * next through `follow` and the shadow application's started intents. Results are read from shared
 * preferences, the local database and the fake `server` records. The account state preference is
 * the common thread: 0 means reset, 2 means the number is confirmed, 3 means the phone is verified
 * and 4 means registered. Helpers either reach a state through the real screens or write the
 * preferences directly, and the main looper is idled explicitly before the results are checked.
 */
package com.belvefen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvefen.AppHarness;
import com.belvefen.R;
import com.belvefen.crop.CropImageActivity;
import com.belvefen.list.SelectCity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import app.db.DatabaseHelper;
import app.prefs.PrefsHelper;

/** Jobs J2-J12: start, phone verification, profile setup, server registration, current city. */
public class RegistrationTest extends AppHarness {
    /**
     * The local eight-digit number used throughout; with the dial code it is shown as "+241 06 12
     * 34 56" in dialogs and stored in that form.
     */
    private static final String MOBILE = "06123456";
    /**
     * The server-side user id that the registration tests expect: the dial code "241" followed by
     * MOBILE "06123456", giving "24106123456".
     */
    private static final String USER_ID = "24106123456";

    @Test
    public void updateButtonOpensTheStorePageOfPlayServices() {
        UpdateGooglePlayServices screen = launch(UpdateGooglePlayServices.class);
        tap(screen, R.id.btnUpdate);
        // The tap starts an activity directly, so the next started intent on the application
        // shadow is the store request itself.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.google.android.gms", store.getDataString());
    }

    @Test
    public void welcomeLeadsToThePhoneNumberEntry() {
        // The start screen is expected to forward to Welcome on a fresh install, where the account
        // state is still unset.
        launch(Transmitter.class);
        Welcome welcome = follow(Welcome.class);
        tap(welcome, R.id.btnStart);
        follow(VerifyingPhoneNumber.class);
    }

    @Test
    public void confirmedNumberIsStoredAndAutomaticVerificationOpens() {
        VerifyingPhoneNumber screen = launch(VerifyingPhoneNumber.class);
        screen.phoneNumberInput.setText(MOBILE);
        tap(screen, R.id.btnNext);
        // The confirmation dialog shows the number formatted with its dial code and spaces, so the
        // user can check it before anything is stored.
        assertTrue(dialogText().contains("+241 06 12 34 56"));
        tapInDialog(R.id.btn_negative); // Edit: back to the field, nothing stored
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // State 0 here, with nothing stored, proves that Edit only closed the dialog.
        assertEquals(0, state());
        // The cursor is put at the end of the eight typed digits, so the selection end is 8.
        assertEquals(MOBILE.length(), screen.phoneNumberInput.getSelectionEnd());

        // A second Next on the same screen must open the dialog again; this time it is confirmed.
        tap(screen, R.id.btnNext);
        tapInDialog(R.id.btn_positive);
        assertEquals("GA", pref("country_iso"));
        assertEquals("241", pref("country_dial_code"));
        assertEquals(MOBILE, pref("user_mobile_number"));
        assertEquals("+241 06 12 34 56", pref("international_phone_number"));
        // Confirming both stores the four number preferences and moves the account to state 2,
        // before the automatic verification screen opens.
        assertEquals(2, state());
        follow(AutomaticSMSVerification.class);
    }

    @Test
    public void emptyShortOrInvalidNumbersAreRefusedAndOfflineNothingIsStored() {
        VerifyingPhoneNumber screen = launch(VerifyingPhoneNumber.class);
        assertRefused(screen, "   ", "Please enter your mobile number");
        // The blank input is cleared as well as refused, so the spaces are not left in the field.
        assertEquals("", screen.phoneNumberInput.getText().toString());
        // Seven digits give the "incomplete" message; eight digits that are still refused give
        // "Invalid mobile number", so the length check and the validity check are tested apart.
        assertRefused(screen, "0612345", "Your mobile number is incomplete (8 digits)");
        assertRefused(screen, "12345678", "Invalid mobile number");

        // The offline check runs only after the dialog is confirmed, so the number passes
        // validation first and is then refused for lack of connection.
        offline();
        screen.phoneNumberInput.setText(MOBILE);
        tap(screen, R.id.btnNext);
        tapInDialog(R.id.btn_positive);
        assertTrue(dialogText().contains("No internet connection"));
        // An empty preference and state 0 show that nothing from the confirmation step was written
        // while offline.
        assertEquals("", pref("user_mobile_number"));
        assertEquals(0, state());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void codeReachingThisPhoneVerifiesItAutomatically() {
        // The emulated SIM reports the same number as the one entered, so the code can be picked
        // up on this device without typing.
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("06 12 34 56");
        enterNumber(MOBILE);
        // Three simulated seconds are enough for the automatic path to move the account to state
        // 3.
        idleFor(Duration.ofSeconds(3));
        assertEquals(3, state());
        follow(ProfileInfo.class);
    }

    @Test
    public void invalidNumberOrTooManyRequestsLeadBackToTheNumberEntry() {
        // The state is set to 2 with a number that verification rejects, so the screen fails at
        // once with "Verification failed".
        PrefsHelper.putInt(app, "user_account_state", 2);
        PrefsHelper.putString(app, "international_phone_number", "+241 12 34 56 78");
        assertLedBack("Verification failed");

        // The first code comes from the real entry flow, and the loop adds four more launches; the
        // fifth request within the hour is answered with "Too many requests".
        enterNumber(MOBILE); // 1 code
        for (int i = 0; i < 4; i++) {
            launch(AutomaticSMSVerification.class).finish(); // codes 2..5 within the hour
        }
        assertLedBack("Too many requests");
    }

    @Test
    public void turningThePhoneDuringTheCountdownOpensTheCodeScreenOnce() {
        PrefsHelper.putString(app, "international_phone_number", "+241 06 12 34 56");
        // `recreate` destroys and rebuilds the activity as a rotation does, while the countdown
        // that started before it keeps running.
        Robolectric.buildActivity(AutomaticSMSVerification.class).setup().recreate();
        idleFor(Duration.ofSeconds(61));
        follow(EnterVerificationCode.class);
        // No second started intent after the code screen proves that the rebuilt activity did not
        // start its own copy after the timeout.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void afterTheTimeoutTheTypedCodeVerifiesThePhone() {
        AutomaticSMSVerification automatic = enterNumber(MOBILE);
        // 61 seconds is past the automatic detection timeout these tests rely on, so the screen
        // finishes and hands over to manual entry.
        idleFor(Duration.ofSeconds(61));
        assertTrue(automatic.isFinishing());
        EnterVerificationCode screen = follow(EnterVerificationCode.class);
        // `smsCode` reads the code from the last log line, so this is the code that was really
        // sent.
        screen.codeInput.setText(smsCode());
        idle();
        assertEquals(3, state());
        follow(ProfileInfo.class);
    }

    @Test
    public void wrongCodeIsRefusedAndTheFieldCleared() {
        EnterVerificationCode screen = codeScreen();
        // Picking "111111" for a code starting with 0 and "000000" otherwise gives a six-digit
        // value that always differs from the real code in its first digit.
        String wrong = smsCode().startsWith("0") ? "111111" : "000000";
        screen.codeInput.setText(wrong);
        idle();
        assertTrue(dialogText().contains("Invalid verification code"));
        assertEquals("", screen.codeInput.getText().toString());
        // State 2 stays unchanged after the refusal, so the user can type the code again on the
        // same screen.
        assertEquals(2, state());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void codeResentBySmsGatewayVerifiesAndResendWaitsADay() {
        EnterVerificationCode screen = codeScreen();
        View resend = screen.findViewById(R.id.lytResendSMS);
        assertEquals(View.VISIBLE, resend.getVisibility());
        tap(resend);
        // Before resending, the dialog repeats the number the SMS will go to.
        assertTrue(dialogText().contains("+241 06 12 34 56"));
        tapInDialog(R.id.btn_positive);
        awaitToast("SMS sent");
        // The gateway SMS is read back from the fake server by user id; its first six characters
        // are the code.
        String sms = server.lastSmsTo(USER_ID);
        assertNotNull(sms);
        // The resend link hides itself once a request has been made.
        assertEquals(View.GONE, resend.getVisibility());

        screen.codeInput.setText(sms.substring(0, 6));
        idle();
        assertEquals(3, state());
        follow(ProfileInfo.class);

        // A fresh code screen keeps the link hidden because the request time stored by the resend
        // is still recent.
        assertEquals(View.GONE, launch(EnterVerificationCode.class).findViewById(R.id.lytResendSMS).getVisibility());
        // Moving the stored request time back 25 hours, which is more than a day, shows the link
        // again.
        PrefsHelper.putLong(app, "sms_request_time_created", System.currentTimeMillis() - Duration.ofHours(25).toMillis());
        assertEquals(View.VISIBLE, launch(EnterVerificationCode.class).findViewById(R.id.lytResendSMS).getVisibility());
    }

    @Test
    public void resendIsRefusedForAnInvalidNumberWhenTheGatewayIsDownAndOffline() {
        codeScreen();
        // The first `codeScreen` call sets up verification state; overwriting the number with
        // "+241 1" makes the resend fail its number check.
        PrefsHelper.putString(app, "international_phone_number", "+241 1");
        resend(launch(EnterVerificationCode.class));
        awaitToast("Invalid phone number");

        // With the server stopped, the request fails on the network side and shows the gateway
        // message instead.
        server.stop();
        resend(launch(EnterVerificationCode.class));
        awaitToast("Can't verify your phone number right now");

        offline();
        resend(launch(EnterVerificationCode.class));
        // The offline toast is checked without waiting, since it appears as soon as the dialog is
        // confirmed.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // None of the three failures sent an SMS or stored a request time, which stays at 0.
        assertTrue(server.smsTexts().isEmpty());
        assertEquals(0L, PrefsHelper.getLong(app, "sms_request_time_created"));
    }

    @Test
    public void wrongNumberLinkReturnsToTheNumberEntry() {
        EnterVerificationCode screen = codeScreen();
        tap(screen, R.id.lytEditPhoneNumber);
        // The link resets the account to state 0, and the entry screen comes back prefilled with
        // the earlier number.
        assertEquals(0, state());
        VerifyingPhoneNumber entry = follow(VerifyingPhoneNumber.class);
        assertEquals(MOBILE, entry.phoneNumberInput.getText().toString());
    }

    @Test
    public void profileWithCroppedPhotoAndCityIsStoredAndRegistrationOpens() throws Exception {
        PrefsHelper.putString(app, "country_iso", "GA");
        PrefsHelper.putInt(app, "user_account_state", 3);
        ProfileInfo screen = launch(ProfileInfo.class);
        // The photo view's tag tells the default picture apart from a user photo, and each pick or
        // delete switches it.
        assertEquals("DEFAULT_PROFILE_PHOTO", screen.profilePhotoView.getTag());

        pickPhoto(screen);
        assertTrue(profilePhoto().exists());
        assertEquals("USER_PHOTO", screen.profilePhotoView.getTag());

        // With a photo already present, tapping opens a dialog that offers deletion, which removes
        // the saved file as well.
        tap(screen, R.id.lytProfilePhoto); // a photo is there: upload again or delete
        tapInDialog(R.id.btnDeleteCurrentPhoto);
        assertFalse(profilePhoto().exists());
        assertEquals("DEFAULT_PROFILE_PHOTO", screen.profilePhotoView.getTag());
        pickPhoto(screen);

        tap(screen, R.id.tvCurrentCity);
        pickCity(screen, "Port-Gentil");
        assertEquals("Port-Gentil", screen.currentCityView.getText().toString());

        screen.displayNameInput.setText("Ada Obame");
        tap(screen, R.id.btnNext);
        assertEquals("Ada Obame", pref("full_name"));
        // The city id comes from the list row chosen in `pickCity`, so Port-Gentil is stored as
        // 25.
        assertEquals(25, PrefsHelper.getInt(app, "city_id"));
        assertEquals("Port-Gentil", pref("city_name"));
        assertTrue(screen.isFinishing());
        // A valid profile stores the name and city and then hands over to `Initializing`, which
        // does the server registration.
        assertEquals(Initializing.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nameRulesAndMissingCityAreRefusedWithTheirMessages() {
        ProfileInfo screen = launch(ProfileInfo.class);
        assertNameRefused(screen, "  ", "Please enter your name");
        // Two letters is below the minimum length; "123 45" is long enough but is refused as a
        // name.
        assertNameRefused(screen, "Al", "This name is too short");
        assertNameRefused(screen, "123 45", "Please enter a valid name");
        screen.displayNameInput.setText("Ada");
        tap(screen, R.id.btnNext);
        // Once the name passes, a missing city is reported in its own error view rather than in a
        // toast.
        assertEquals("Select your current city", screen.cityErrorView.getText().toString());
        assertEquals(View.VISIBLE, screen.cityErrorView.getVisibility());

        offline();
        tap(screen, R.id.tvCurrentCity);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Offline, the city list is never started, so no intent is queued.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void citiesAreSearchedByNameOrProvinceAndTheCurrentOneIsTicked() {
        PrefsHelper.putString(app, "country_iso", "GA");
        PrefsHelper.putInt(app, "city_id", 1);
        SelectCity screen = launch(SelectCity.class);
        // The adapter is set only once the cities have loaded, so the test waits for it before
        // counting the 31 entries.
        idleUntil("the cities", () -> screen.adapter != null);
        assertEquals(31, screen.adapter.getItemCount());

        search(screen, "libre");
        // With city_id 1 stored, the first row for "libre" is the current city and shows the tick.
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.ivStatusSelected).getVisibility());
        // Search also matches the province, so this text returns the five cities of that province,
        // none of them the current one.
        search(screen, "haut-ogooué");
        assertEquals(5, screen.adapter.getItemCount());
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.ivStatusSelected).getVisibility());
        search(screen, "Paris");
        assertEquals(View.VISIBLE, screen.noResultsView.getVisibility());
        assertEquals("No city matches Paris", screen.noResultsView.getText().toString());

        search(screen, "moanda");
        tap(row(screen, 0));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Tapping a row ends the list with RESULT_OK and returns the city id and name as intent
        // extras.
        assertEquals(8, shadowOf(screen).getResultIntent().getIntExtra("city_id", 0));
        assertEquals("Moanda", shadowOf(screen).getResultIntent().getStringExtra("city_name"));
    }

    @Test
    public void newUserIsRegisteredWithPhotoAndLetsStartOpensMain() throws Exception {
        profileFilled();
        writeJpeg(profilePhoto());
        Initializing screen = launch(Initializing.class);
        // Registration runs in the background; the welcome layout becomes visible only after the
        // server accepted the user.
        idleUntil("the welcome layout", () -> screen.welcomeLayout.getVisibility() == View.VISIBLE);
        assertEquals(4, state());
        assertEquals(USER_ID, pref("user_id"));
        Map<String, String> user = server.user(USER_ID);
        assertEquals("Ada Obame", user.get("full_name"));
        assertEquals("1", user.get("city_id"));
        assertEquals("Job seeker", user.get("professional_status"));
        assertEquals("true", user.get("has_photo"));
        assertEquals(pref("uuid"), user.get("uuid"));
        // The professional status is also written to the local database, not only sent to the
        // server.
        assertEquals("Job seeker", DatabaseHelper.getInstance(app).getCurrentProfessionalStatus());

        tap(screen, R.id.btnLetStart);
        follow(MainActivity.class);
    }

    @Test
    public void returningUserGetsItsProfileBack() throws Exception {
        // The user is first registered on the fake server from another device with a different
        // uuid, and extra fields are added, so `Initializing` finds an existing account.
        post("registerNewUser.php", "user_id", USER_ID, "token_id", "", "uuid", "old-phone", "profile_photo", "",
                "country_id", "GA", "phone_number", MOBILE, "full_name", "Ada", "professional_status", "Nurse", "city_id", "1");
        post("updateAddress.php", "user_id", USER_ID, "address", "Quartier+Louis");
        post("updateGender.php", "user_id", USER_ID, "gender", "F");
        post("updateBirthyear.php", "user_id", USER_ID, "birthyear", "1990");
        post("updateEmail.php", "user_id", USER_ID, "email", "ada@example.com");
        post("updateObjective.php", "user_id", USER_ID, "objective", "Care+for+people");
        profileFilled();
        Initializing screen = launch(Initializing.class);
        idleUntil("the welcome layout", () -> screen.welcomeLayout.getVisibility() == View.VISIBLE);
        assertEquals(4, state());
        // The server values come back decoded, with "+" turned into spaces, and replace the local
        // preferences.
        assertEquals("Quartier Louis", pref("address"));
        assertEquals("F", pref("gender"));
        assertEquals(1990, PrefsHelper.getInt(app, "year_of_birth"));
        assertEquals("ada@example.com", pref("email"));
        assertEquals("Care for people", pref("objective"));
        // The status saved on the server ("Nurse") replaces the default one in the local database.
        assertEquals("Nurse", DatabaseHelper.getInstance(app).getCurrentProfessionalStatus());
    }

    @Test
    public void serverErrorAndOfflineShowTheirLayoutsAndRetryWorks() throws Exception {
        profileFilled();
        PrefsHelper.putInt(app, "city_id", 999); // unknown to the server: it answers "error"
        Initializing screen = launch(Initializing.class);
        idleUntil("the failure layout", () -> screen.registrationFailedLayout.getVisibility() == View.VISIBLE);
        // An "error" answer creates no user on the server and shows the failure layout.
        assertNull(server.user(USER_ID));
        timeOut("registerNewUser.php");
        // A timed-out request also leaves the failure layout showing.
        assertEquals(View.VISIBLE, screen.registrationFailedLayout.getVisibility());
        // The city is set back to one the server knows, so the retry succeeds.
        PrefsHelper.putInt(app, "city_id", 1);
        tap(screen, R.id.tvTapToRetry);
        idleUntil("the welcome layout", () -> screen.welcomeLayout.getVisibility() == View.VISIBLE);
        assertNotNull(server.user(USER_ID));

        // Going back to state 3 makes the next `Initializing` try to register again, this time
        // offline.
        PrefsHelper.putInt(app, "user_account_state", 3);
        offline();
        Initializing offline = launch(Initializing.class);
        idleUntil("the no-internet layout", () -> offline.noInternetLayout.getVisibility() == View.VISIBLE);
        // The failed offline attempt keeps state 3; only a successful retry reaches 4.
        assertEquals(3, state());
        online();
        tap(offline, R.id.lytTapToTry);
        idleUntil("the welcome layout", () -> offline.welcomeLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offline.noInternetLayout.getVisibility());
        assertEquals(4, state());
    }

    @Test
    public void missingCurrentCityIsChosenStoredAndMainOpens() throws Exception {
        signIn(MOBILE, "Ada Obame");
        // City id 0 after sign-in means no current city, so the start screen opens the city choice
        // instead of the main screen.
        PrefsHelper.putInt(app, "city_id", 0);
        launch(Transmitter.class);
        SelectCurrentCity screen = follow(SelectCurrentCity.class);
        tap(screen, R.id.btnDone);
        assertEquals("Select your current city", screen.errorMsgView.getText().toString());

        tap(screen, R.id.tvCurrentCity);
        pickCity(screen, "Oyem");
        tap(screen, R.id.btnDone);
        // The screen finishes only after the server accepted the update, so the checks below see
        // the stored city.
        idleUntil("the main screen", screen::isFinishing);
        assertEquals(28, PrefsHelper.getInt(app, "city_id"));
        assertEquals("Oyem", pref("city_name"));
        // The new city is stored both in the preferences and on the server record.
        assertEquals("28", server.user(USER_ID).get("city_id"));
        follow(MainActivity.class);
    }

    @Test
    public void cityUpdateRefusedByServerOrOfflineKeepsTheScreen() throws Exception {
        PrefsHelper.putString(app, "user_id", USER_ID); // not registered on the server
        SelectCurrentCity screen = launch(SelectCurrentCity.class);
        // The choice is put straight into the screen's fields, so `btnDone` goes right to the
        // server update.
        screen.cityId = 28;
        screen.cityName = "Oyem";
        tap(screen, R.id.btnDone);
        awaitToast("Can't update your current city right now");
        // A refused update leaves the local city id at 0.
        assertEquals(0, PrefsHelper.getInt(app, "city_id"));
        timeOut("UpdateCityAndProfession.php");
        assertEquals("Can't update your current city right now", ShadowToast.getTextOfLatestToast());

        offline();
        tap(screen, R.id.btnDone);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /** Runs J4 for the number and opens the automatic verification screen. */
    private AutomaticSMSVerification enterNumber(String mobile) {
        VerifyingPhoneNumber entry = launch(VerifyingPhoneNumber.class);
        entry.phoneNumberInput.setText(mobile);
        tap(entry, R.id.btnNext);
        tapInDialog(R.id.btn_positive);
        return follow(AutomaticSMSVerification.class);
    }

    /** The code screen as the app opens it when automatic detection timed out. */
    private EnterVerificationCode codeScreen() {
        enterNumber(MOBILE);
        idleFor(Duration.ofSeconds(61));
        return follow(EnterVerificationCode.class);
    }

    /** The verification fails with a dialog of that title, whose Ok resets the state and returns to the number entry. */
    private void assertLedBack(String title) {
        AutomaticSMSVerification screen = launch(AutomaticSMSVerification.class);
        idle();
        assertTrue(dialogText().contains(title));
        tapInDialog(R.id.btn_positive);
        assertEquals(0, state());
        assertTrue(screen.isFinishing());
        follow(VerifyingPhoneNumber.class);
    }

    /**
     * Takes the last log line of the "FirebaseAuth" tag and returns its last six characters; a
     * line ending in "482913" gives "482913". Fails if nothing has been logged yet.
     */
    private String smsCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAuth");
        String line = logs.get(logs.size() - 1).msg;
        return line.substring(line.length() - 6);
    }

    /**
     * Opens the resend confirmation and accepts it; the outcome is shown later as a toast.
     */
    private void resend(EnterVerificationCode screen) {
        tap(screen, R.id.lytResendSMS);
        tapInDialog(R.id.btn_positive);
    }

    /**
     * Each refusal must show its message in the error view and make that view visible.
     */
    private void assertRefused(VerifyingPhoneNumber screen, String number, String message) {
        screen.phoneNumberInput.setText(number);
        tap(screen, R.id.btnNext);
        assertEquals(message, screen.errorMsgView.getText().toString());
        assertEquals(View.VISIBLE, screen.errorMsgView.getVisibility());
    }

    private void assertNameRefused(ProfileInfo screen, String name, String message) {
        screen.displayNameInput.setText(name);
        tap(screen, R.id.btnNext);
        assertEquals(message, screen.nameErrorView.getText().toString());
        assertEquals(View.VISIBLE, screen.nameErrorView.getVisibility());
    }

    /** Answers the gallery pick with a JPEG file, then crops it in the app's crop screen. */
    private void pickPhoto(ProfileInfo screen) throws Exception {
        tap(screen, R.id.flEditProfilePhoto);
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(app.getCacheDir(), "picked.jpg");
        writeJpeg(picked);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        CropImageActivity crop = follow(CropImageActivity.class);
        tap(crop, R.id.btnCropDone);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(screen).receiveResult(crop.getIntent(), Activity.RESULT_OK, shadowOf(crop).getResultIntent());
    }

    /** In the city list the host opened, searches the name, taps the single row and hands the choice back. */
    private void pickCity(Activity host, String name) {
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectCity.class.getName(), request.getComponent().getClassName());
        SelectCity list = launch(SelectCity.class, request);
        idleUntil("the cities", () -> list.adapter != null);
        search(list, name);
        assertEquals(1, list.adapter.getItemCount());
        tap(row(list, 0));
        shadowOf(host).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** Types into the search field and waits until the filtered list (or the no-match text) is shown. */
    private static void search(SelectCity list, String text) {
        list.searchField.setText(text);
        idleUntil("the filter", () -> list.adapter.filteredCities.stream().allMatch(
                city -> (city.name + " " + city.province).toLowerCase().contains(text.toLowerCase()))
                && (list.noResultsView.getVisibility() == View.VISIBLE) == (list.adapter.getItemCount() == 0));
        // The extra 100 ms lets the list lay out its rows before `row` looks them up.
        idleFor(Duration.ofMillis(100));
    }

    /**
     * Fails with a message when the row has no view holder, which happens when the list has not
     * laid it out.
     */
    private static View row(SelectCity list, int position) {
        RecyclerView.ViewHolder holder = list.cityList.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not laid out", holder);
        return holder.itemView.findViewById(R.id.lytCityItem);
    }

    /** The state J9 leaves: number verified, name and city chosen. */
    private void profileFilled() {
        PrefsHelper.putString(app, "country_iso", "GA");
        PrefsHelper.putString(app, "country_dial_code", "241");
        PrefsHelper.putString(app, "user_mobile_number", MOBILE);
        PrefsHelper.putString(app, "international_phone_number", "+241 06 12 34 56");
        PrefsHelper.putString(app, "full_name", "Ada Obame");
        PrefsHelper.putInt(app, "city_id", 1);
        PrefsHelper.putString(app, "city_name", "Libreville");
        PrefsHelper.putInt(app, "user_account_state", 3);
    }

    /**
     * `getDir` with mode 0 (private) returns the app's image directory; the profile screen is
     * expected to save the cropped photo there.
     */
    private File profilePhoto() {
        return new File(app.getDir("imageDir", 0), "profile.jpg");
    }

    /**
     * A 40 by 30 RGB image is enough to make a real JPEG file; `ImageIO.write` returns false when
     * no writer handles the format, and the assertion turns that into a failure.
     */
    private static void writeJpeg(File file) throws Exception {
        assertTrue(ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file));
    }




    private String pref(String key) {
        return PrefsHelper.getString(app, key);
    }

    private int state() {
        return PrefsHelper.getInt(app, "user_account_state");
    }

    /**
     * `String.valueOf` turns a missing toast into "null", so the wait keeps polling instead of
     * throwing.
     */
    private static void awaitToast(String text) {
        idleUntil(text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Runs only the tasks already due on the main looper, without moving the simulated clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the simulated clock forward and runs every task that becomes due, which is how
     * countdowns and timeouts are reached.
     */
    private static void idleFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }


    private static void tapInDialog(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /**
     * Checks that the latest dialog is still showing before its text is gathered from the whole
     * window.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return texts(dialog.getWindow().getDecorView());
    }
}
