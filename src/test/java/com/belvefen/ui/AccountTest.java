/*
 * Drives the account screens of a signed-in user under Robolectric: the settings entries for
 * inviting, contacting, about and account; deleting the account; and changing the phone number
 * through verification and migration. Each test signs in through AppHarness, opens a screen with
 * launch or reaches it with follow after a tap, then checks toasts, dialogs, preferences, provider
 * rows and what the harness's server recorded. Network failures come from toggling offline and
 * online, from server refusals, and from timeOut on a named server script. The small helpers at
 * the end check inline errors, count rows and resolve string resources by name.
 */
package com.belvefen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.work.WorkManager;

import com.belvefen.AppHarness;
import com.belvefen.R;
import com.belvefen.data.OffersProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import app.offers.AppUtils;
import app.prefs.PrefsHelper;

public class AccountTest extends AppHarness {

    /** The settings tab (tab 0) of the main screen of a signed-in account. */
    private View settingsTab() throws Exception {
        signIn("06123456", "Ada Obame");
        MainActivity main = launch(MainActivity.class);
        // Passing false switches tabs without a smooth scroll. idleUntil is given the lookup of
        // the invite row as its condition, and getRootView returns the window root so later
        // lookups reach any view on the screen.
        main.pager.setCurrentItem(0, false);
        idleUntil("the settings tab", () -> main.findViewById(R.id.lytInviteFriend) != null);
        return main.findViewById(R.id.lytInviteFriend).getRootView();
    }


    @Test
    public void inviteFriendSharesTheInvitationWithTheStoreLink() throws Exception {
        tap(settingsTab().findViewById(R.id.lytInviteFriend));
        // The share intent is the last activity start Robolectric recorded. Its text is the
        // invitation string, a newline, then the store link.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(app.getString(R.string.InviteMessage) + "\nhttps://play.google.com/store/apps/details?id=com.example.app",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void contactUsSendsTheMessageWhichTheServerKeeps() throws Exception {
        tap(settingsTab().findViewById(R.id.lytContactUs));
        ContactUs contactUs = follow(ContactUs.class);
        // The surrounding spaces are deliberate: the feedback map below shows the server receives
        // the subject trimmed.
        contactUs.subjectField.setText("  Hello  ");
        contactUs.messageField.setText("I cannot find offers in Libreville.");
        send(contactUs);
        idleUntil("the answer", contactUs::isFinishing);
        assertEquals(app.getString(R.string.YourMessageWasSentSuccessfully), ShadowToast.getTextOfLatestToast());
        // A list holding exactly one map proves a single message reached the server, sent with the
        // signed-in account's id and the trimmed subject.
        assertEquals(List.of(Map.of("user_id", "24106123456", "subject", "Hello", "msg", "I cannot find offers in Libreville.")),
                server.feedback());
    }

    @Test
    public void contactUsRefusesShortFieldsNoNetworkAndAServerError() throws Exception {
        signIn("06123456", "Ada Obame");
        ContactUs contactUs = launch(ContactUs.class);
        // A two-letter subject with a valid message is refused with the subject toast. A
        // nine-character message with a valid subject is refused with the message toast. Neither
        // refusal needs the network.
        contactUs.subjectField.setText("Hi");
        contactUs.messageField.setText("I cannot find offers in Libreville.");
        send(contactUs);
        assertEquals(app.getString(R.string.PleaseEnteraValidSubject), ShadowToast.getTextOfLatestToast());
        contactUs.subjectField.setText("Hello");
        contactUs.messageField.setText("Too short");
        send(contactUs);
        assertEquals(app.getString(R.string.PleaseEnteraValidMessage), ShadowToast.getTextOfLatestToast());

        contactUs.messageField.setText("I cannot find offers in Libreville.");
        // With both fields valid, being offline is the next refusal.
        offline();
        send(contactUs);
        assertEquals(app.getString(R.string.NoInternetConnection), ShadowToast.getTextOfLatestToast());

        online();
        PrefsHelper.putString(app, "user_id", "24106999999"); // an account the server does not know
        send(contactUs);
        // The send item is hidden while the request is in flight and shown again once an answer
        // arrives, so its visibility marks the end of the call.
        MenuItem sendItem = contactUs.toolbar.getMenu().findItem(R.id.createOffer);
        assertFalse(sendItem.isVisible());
        idleUntil("the answer", sendItem::isVisible);
        assertEquals(app.getString(R.string.UnableToSendYourMessageRightNow), ShadowToast.getTextOfLatestToast());
        // After a refused send the progress bar is gone, the form stays open and the server has
        // stored no feedback.
        assertEquals(View.GONE, contactUs.progressBar.getVisibility());
        assertFalse(contactUs.isFinishing());
        assertTrue(server.feedback().isEmpty());
        // A timed-out call to the same script ends like the refused one: the same toast, and the
        // send item comes back.
        timeOut("new_feedback_msg.php");
        assertEquals(app.getString(R.string.UnableToSendYourMessageRightNow), ShadowToast.getTextOfLatestToast());
        assertTrue(sendItem.isVisible());
        // The conversation_image view closes the form.
        tap(contactUs.findViewById(R.id.conversation_image));
        assertTrue(contactUs.isFinishing());
    }

    /** The send item of the contact form's toolbar, as a tap on it reaches the screen. */
    private static void send(ContactUs contactUs) {
        contactUs.toolbar.getMenu().performIdentifierAction(R.id.createOffer, 0);
    }

    @Test
    public void aboutShowsVersionWebsiteAndYear() throws Exception {
        tap(settingsTab().findViewById(R.id.lytAppInfo));
        // texts ends each shown string with a newline, which is why every expected line below ends
        // in \n.
        String shown = texts(follow(About.class).getWindow().getDecorView());
        assertTrue(shown, shown.contains("Version 1.0\n"));
        assertTrue(shown, shown.contains("www.belvefen.com\n"));
        // The year comes from the clock at test time, so the screen must work it out and not hold
        // a fixed value.
        assertTrue(shown, shown.contains("© " + Calendar.getInstance().get(Calendar.YEAR) + " Belvefen\n"));
    }

    @Test
    public void deleteAccountDeactivatesItWipesTheDeviceAndStartsAgainAtWelcome() throws Exception {
        // settingsTab signs in first, so getUserId returns that account's id for the seeded offer
        // and the server check.
        View settings = settingsTab();
        String userId = AppUtils.getUserId(app);
        // A push token is stored here to show later that the wipe leaves it in place.
        PrefsHelper.putString(app, "token_id", "token-1");
        ContentValues offer = new ContentValues();
        offer.put("offer_id", 7);
        offer.put("user_id", userId);
        // One offer row owned by the user; after deletion the offers table must be empty.
        app.getContentResolver().insert(OffersProvider.offersUri, offer);
        tap(settings.findViewById(R.id.lytAccount));
        tap(follow(Account.class).findViewById(R.id.lytDeleteMyAccount));
        DeleteMyAccount delete = follow(DeleteMyAccount.class);
        delete.mobileNumberInput.setText("06123456");
        tap(delete.findViewById(R.id.btnDeleteMyAccount));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation dialog repeats the typed number in its spaced international form, with
        // the country code in front.
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("+241 06 12 34 56"));
        tap(confirm.findViewById(R.id.btn_positive));
        idleUntil("the deletion", delete::isFinishing);

        assertEquals(app.getString(R.string.YourAccountHasBeenDeletedSuccessfully), ShadowToast.getTextOfLatestToast());
        assertNull(server.user(userId));
        // On success the offers table is empty, user_account_state is 0 and the user id is empty,
        // while token_id keeps its value.
        assertEquals(0, rows(OffersProvider.offersUri));
        assertEquals(0, PrefsHelper.getInt(app, "user_account_state"));
        assertEquals("", AppUtils.getUserId(app));
        assertEquals("token-1", PrefsHelper.getString(app, "token_id"));
        assertTrue(follow(Transmitter.class).isFinishing()); // the last screen started comes first
        follow(Welcome.class);
        assertTrue(follow(MainActivity.class).isFinishing()); // "EXIT APPLICATION" closes the old main screen
    }

    @Test
    public void deleteAccountRefusesAWrongNumberAndKeepsEverythingOnAServerError() throws Exception {
        String userId = signIn("06123456", "Ada Obame");
        DeleteMyAccount delete = launch(DeleteMyAccount.class);
        View button = delete.findViewById(R.id.btnDeleteMyAccount);
        // Each pair is the typed text and the name of the string expected in errorMessage. Blank
        // input made only of spaces, seven digits, and an all-zero number each get their own
        // inline message.
        String[][] refused = {{"  ", "PleaseEnterYourMobileNumber"}, {"0612345", "YourMobileNumberIsIncomplete"},
                {"00000000", "InvalidMobileNumber"}};
        for (String[] typed : refused) {
            delete.mobileNumberInput.setText(typed[0]);
            tap(button);
            assertEquals(View.VISIBLE, delete.errorMessage.getVisibility());
            assertEquals(string(typed[1]), delete.errorMessage.getText().toString());
        }
        // A valid number that is not the account's own is refused in a dialog, not in the inline
        // error.
        delete.mobileNumberInput.setText("07654321");
        tap(button);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(app.getString(R.string.DoesntMatchYourAccount)));

        delete.mobileNumberInput.setText("06123456");
        // The account's own number entered offline is refused with a toast right after the tap,
        // before any confirmation dialog.
        offline();
        tap(button);
        assertEquals(app.getString(R.string.UnableToConnect), ShadowToast.getTextOfLatestToast());
        online();

        assertEquals("ok", post("deactivate_account.php", "user_id", userId)); // gone on the server: it answers error
        tap(button);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        // After confirming, the latest dialog is the progress dialog, and its closing marks the
        // server's answer.
        Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil("the answer", () -> !progress.isShowing());
        assertEquals(app.getString(R.string.UnableToDeleteYourAccountRightNow), ShadowToast.getTextOfLatestToast());
        assertFalse(delete.isFinishing());
        // A failed deletion wipes nothing: user_account_state keeps the value 4 and the user id is
        // unchanged.
        assertEquals(4, PrefsHelper.getInt(app, "user_account_state"));
        assertEquals(userId, AppUtils.getUserId(app));
        // A timeout on the same script leads to the same toast, and the screen still stays open.
        timeOut("deactivate_account.php");
        assertEquals(app.getString(R.string.UnableToDeleteYourAccountRightNow), ShadowToast.getTextOfLatestToast());
        assertFalse(delete.isFinishing());

        // tvChangeNumberInstead finishes this screen and starts ChangeNumber.
        tap(delete.findViewById(R.id.tvChangeNumberInstead));
        assertTrue(delete.isFinishing());
        follow(ChangeNumber.class);
    }

    private int rows(Uri uri) {
        // Counts every row the URI returns, with no projection or selection.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    private String string(String name) {
        // Resolves a string resource from its name at run time, so the test tables can hold names.
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    @Test
    public void changeNumberVerifiesTheNewNumberAndMovesTheAccountToIt() throws Exception {
        String oldId = signIn("06123456", "Ada Obame");
        // createOffer.php answers with the new offer's id. The id is parsed so the local row and
        // the server's later offer list can both be matched to it.
        long offerId = Long.parseLong(post("createOffer.php", "user_id", oldId, "posted_date_time", "1700000000",
                "job_category_id", "1", "city_id", "1", "job_description", "Cashier+wanted"));
        ContentValues offer = new ContentValues();
        offer.put("offer_id", offerId);
        offer.put("user_id", oldId);
        app.getContentResolver().insert(OffersProvider.offersUri, offer);
        ContentValues request = new ContentValues();
        // createRequest.php answers with the request id, which is stored as given in request_id.
        request.put("request_id", post("createRequest.php", "user_id", oldId, "posted_date_time", "1700000001",
                "job_title_id", "4", "request_description", "Web+developer"));
        request.put("user_id", oldId);
        app.getContentResolver().insert(OffersProvider.requestsUri, request);

        tap(launch(Account.class).findViewById(R.id.lytChangeNumber));
        tap(follow(ChangeNumber.class).findViewById(R.id.btnNext));
        VerifyingNewPhoneNumber numbers = follow(VerifyingNewPhoneNumber.class);
        numbers.oldNumberInput.setText("06123456");
        numbers.newNumberInput.setText("07654321");
        tap(numbers.findViewById(R.id.btnNext));
        // Confirming the old and new numbers in the dialog opens the code screen for the new
        // number.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        ChangeNumberConfirmation confirmation = follow(ChangeNumberConfirmation.class);
        String shown = texts(confirmation.getWindow().getDecorView());
        // The old number is shown as the stored id with a plus sign, and the new one in spaced
        // international form.
        assertTrue(shown, shown.contains("You are about to change your number from +24106123456 to +241 07 65 43 21."));

        // No SMS reaches this device: after the 60 s wait the code from the SMS is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The code entry only becomes visible after the wait.
        assertEquals(View.VISIBLE, confirmation.codeLayout.getVisibility());
        // Filling the field is enough to start the check; no button is tapped.
        confirmation.codeField.setText(firebaseCodeSentTo("+241 07 65 43 21"));
        idleUntil("the code check", confirmation::isFinishing);
        Migration migration = follow(Migration.class);
        // Migration reports success by showing successLayout.
        idleUntil("the migration", () -> migration.successLayout.getVisibility() == View.VISIBLE);

        // The new id is the country code 241 followed by the eight-digit local number, giving 11
        // digits, the same rule signInElsewhere uses.
        String newId = "24107654321";
        assertEquals(newId, AppUtils.getUserId(app));
        assertEquals("07654321", PrefsHelper.getString(app, "user_mobile_number"));
        assertEquals("+241 07 65 43 21", PrefsHelper.getString(app, "international_phone_number"));
        assertEquals("GA", PrefsHelper.getString(app, "country_iso"));
        // Both the offer row and the request row now carry the new id.
        try (Cursor cursor = app.getContentResolver().query(OffersProvider.offersUri, new String[]{"user_id"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(newId, cursor.getString(0));
        }
        try (Cursor cursor = app.getContentResolver().query(OffersProvider.requestsUri, new String[]{"user_id"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(newId, cursor.getString(0));
        }
        // The server has dropped the old id and holds the new one with its international number.
        assertNull(server.user(oldId));
        assertEquals("+241 07 65 43 21", server.user(newId).get("international_phone_number"));
        // updateMyOffersViews.php lists the offer under the new id, so the server moved the offer
        // as well.
        assertTrue(post("updateMyOffersViews.php", "user_id", newId).contains("\"job_id\":\"" + offerId + "\""));
        // get() blocks on the returned future. The REFRESH_OFFERS unique work must exist once the
        // migration is done.
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("REFRESH_OFFERS").get().isEmpty());

        tap(migration.findViewById(R.id.btnDone));
        // Done starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The code the Firebase stand-in "sent by SMS" to the number, read from its log. */
    private static String firebaseCodeSentTo(String number) {
        // The code is the last six characters of the most recent FirebaseAuth log line, which must
        // name the target number. With an empty log, get(-1) throws IndexOutOfBoundsException.
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("FirebaseAuth");
        String last = sms.get(sms.size() - 1).msg;
        assertTrue(last, last.startsWith("SMS to " + number + ": "));
        return last.substring(last.length() - 6);
    }

    /** ChangeNumberConfirmation opened for the new number as VerifyingNewPhoneNumber opens it. */
    private ChangeNumberConfirmation confirmNewNumber(String newNumber) {
        Intent intent = new Intent(app, ChangeNumberConfirmation.class).putExtra("new_phone_number", newNumber);
        return launch(ChangeNumberConfirmation.class, intent);
    }

    @Test
    public void newNumberReceivedOnThisDeviceIsVerifiedWithoutTyping() throws Exception {
        signIn("06123456", "Ada Obame");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The device reports the new number as its own line, so the screen can verify it without a
        // typed code once 3 seconds of looper time have passed.
        shadowOf(telephony).setLine1Number("07 65 43 21");
        ChangeNumberConfirmation confirmation = confirmNewNumber("+241 07 65 43 21");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleUntil("the verification", confirmation::isFinishing);
        Migration migration = follow(Migration.class);
        idleUntil("the migration", () -> migration.successLayout.getVisibility() == View.VISIBLE);
        assertEquals("24107654321", AppUtils.getUserId(app));
    }

    @Test
    public void codeResentBySmsIsAcceptedAndAWrongCodeRefused() throws Exception {
        signIn("06123456", "Ada Obame");
        ChangeNumberConfirmation confirmation = confirmNewNumber("+241 07 65 43 21");
        // After 61 seconds of looper time the resend row is visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        View resend = confirmation.findViewById(R.id.lytResendSMS);
        assertEquals(View.VISIBLE, resend.getVisibility());
        tap(resend);
        // Confirming the resend dialog asks the server for a new SMS; after success a toast
        // appears and the row is hidden again.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        idleUntil("the SMS", () -> app.getString(R.string.SMSSentSuccessfully).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, resend.getVisibility());
        // The server's last SMS to the new id begins with the six-digit code and equals the
        // formatted verification string built from it.
        String sms = server.lastSmsTo("24107654321");
        String code = sms.substring(0, 6);
        assertEquals(app.getString(R.string.IsYourVerificationCodeForBelvefen, code), sms);

        // Choosing between two constants guarantees a six-digit code different from the real one.
        confirmation.codeField.setText(code.equals("000000") ? "111111" : "000000");
        // A wrong code is refused in a dialog, and the screen stays open.
        idleUntil("the refusal", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(app.getString(R.string.InvalidVerificationCode)));
        assertFalse(confirmation.isFinishing());

        confirmation.codeField.setText(code);
        idleUntil("the code check", confirmation::isFinishing);
        Migration migration = follow(Migration.class);
        idleUntil("the migration", () -> migration.successLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void newNumberFormRefusesEmptyShortInvalidSameAndForeignNumbers() throws Exception {
        signIn("06123456", "Ada Obame");
        VerifyingNewPhoneNumber numbers = launch(VerifyingNewPhoneNumber.class);
        View next = numbers.findViewById(R.id.btnNext);
        String[][] cases = { // old, new, the error under the old field, the error under the new field
                {" ", "07654321", "PleaseEnterYourMobileNumber", null}, {"0612345", "07654321", "YourMobileNumberIsIncomplete", null},
                {"06123456", "", null, "PleaseEnterYourMobileNumber"}, {"06123456", "076543", null, "YourMobileNumberIsIncomplete"},
                {"00000000", "07654321", "InvalidMobileNumber", null}, {"06123456", "00000000", null, "InvalidMobileNumber"}};
        // Each case breaks only one field. assertError then requires the other field's error view
        // to be INVISIBLE.
        for (String[] c : cases) {
            numbers.oldNumberInput.setText(c[0]);
            numbers.newNumberInput.setText(c[1]);
            tap(next);
            assertError(numbers.oldNumberErrorView, c[2]);
            assertError(numbers.newNumberErrorView, c[3]);
        }
        // Two refusals come as dialogs instead: the same number twice, and an old number that is
        // not the account's.
        String[][] dialogs = {{"06123456", "06123456", "YourOldAndNewPhoneNumbersAreTheSame"}, {"07111111", "07654321", "DoesntMatchYourAccount"}};
        for (String[] c : dialogs) {
            numbers.oldNumberInput.setText(c[0]);
            numbers.newNumberInput.setText(c[1]);
            tap(next);
            assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(string(c[2])));
        }
        // No refusal has started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The new field still holds the last valid value from the dialog cases, so Next now
        // reaches the confirmation dialog.
        numbers.oldNumberInput.setText("06123456");
        tap(next);
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.btn_negative)); // Edit
        assertFalse(confirm.isShowing());
        offline();
        tap(next);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        // Offline is only noticed after confirming, and it is reported in a dialog, not a toast.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(app.getString(R.string.NoInternetConnection)));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void assertError(TextView error, String name) {
        // A null name means the field has no error: its view must be INVISIBLE, not GONE.
        if (name == null) {
            assertEquals(View.INVISIBLE, error.getVisibility());
        } else {
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(string(name), error.getText().toString());
        }
    }

    @Test
    public void migrationRefusedByTheServerOrCancelledLeavesTheAccountAsItWas() throws Exception {
        String oldId = signIn("06123456", "Ada Obame");
        signInElsewhere("07654321");
        Intent intent = new Intent(app, Migration.class).putExtra("new_phone_number", "+241 07 65 43 21");
        Migration refused = launch(Migration.class, intent);
        // A refused migration finishes the screen with a toast. It leaves the local id and the
        // server's phone number as they were.
        idleUntil("the answer", refused::isFinishing);
        assertEquals(app.getString(R.string.UnableToCompleteTheAccountMigrationForSomeReason), ShadowToast.getTextOfLatestToast());
        assertEquals(oldId, AppUtils.getUserId(app));
        assertEquals("06123456", server.user(oldId).get("phone_number"));
        offline();
        Migration offline = launch(Migration.class, intent);
        // Offline, Migration shows noInternetLayout at once. Retrying while still offline only
        // shows a toast, and Close finishes the screen.
        assertEquals(View.VISIBLE, offline.noInternetLayout.getVisibility());
        tap(offline.findViewById(R.id.tvTapToTry));
        assertEquals(app.getString(R.string.NoInternetConnection), ShadowToast.getTextOfLatestToast());
        tap(offline.findViewById(R.id.tvClose));
        assertTrue(offline.isFinishing());

        ChangeNumberConfirmation confirmation = confirmNewNumber("+241 07 65 43 21");
        // Cancelling at the confirmation step finishes it without starting Migration, and the old
        // id stays.
        tap(confirmation.findViewById(R.id.lytCancelMigration));
        assertTrue(confirmation.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(oldId, AppUtils.getUserId(app));
    }

    /** Another phone registers the number, so the server refuses to move an account onto it. */
    private void signInElsewhere(String mobile) throws Exception {
        // The server answers new_user for an id it did not know. The id is 241 followed by the
        // local number.
        assertEquals("new_user", post("registerNewUser.php", "user_id", "241" + mobile, "token_id", "", "uuid", "other",
                "profile_photo", "", "country_id", "GA", "phone_number", mobile, "full_name", "Other", "city_id", "1"));
    }
}
