/*
 * Robolectric tests drive the profile screens against the harness's server: each test signs in a
 * user, opens ProfileTab on a page chosen by index, edits a value through the real dialogs or
 * screens, then checks it on screen, in preferences and in the server's record for that user. Most
 * tests pair a success path with failure paths in a fixed order: input refused by validation, an
 * account deactivated on the server, a request timed out, and offline() last, with nothing after
 * it expecting a server answer. The helpers at the end wait for fragments and dialogs to get a
 * view, tap views by id or by resource name, and poll until a pref or toast appears, because
 * server answers arrive asynchronously.
 */
package com.belvefen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belvefen.AppHarness;
import com.belvefen.R;
import com.belvefen.crop.CropImageActivity;
import com.belvefen.list.SelectCity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Optional;
import java.util.function.Supplier;

import app.db.DatabaseHelper;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;
import app.profile.BasicInfoFragment;
import app.profile.ObjectiveFragment;
import app.profile.ProfileContactFragment;
import app.profile.ProfileFragment;
import app.profile.edit.EditOfferPhoneDialog;
import app.profile.edit.EditProfessionalStatusDialog;
import app.profile.edit.FullNameDialog;
import app.profile.edit.OfferContactsDialog;
import app.profile.edit.SelectBirthyearDialog;

/** My profile in ProfileTab (jobs J34-J41), against the replacement backend. */
public class ProfileTest extends AppHarness {
    /**
     * Controller of the last ProfileTab opened by openProfile; tests pause and resume it and then
     * check that the saved value is still shown, so a test must open a tab before using it.
     */
    private ActivityController<ProfileTab> profileScreen;
    /**
     * Server id of the user signed in before each test; it addresses that user's record in
     * stored() and in the deactivation posts.
     */
    private String userId;

    @Before
    public void signedIn() throws IOException {
        // Runs before every test, so each one starts signed in with mobile number 06123456 and the
        // full name the name tests expect to see first.
        userId = signIn("06123456", "Ada Obame");
    }

    @Test
    public void j34EditFullName() throws Exception {
        ProfileFragment profile = page(openProfile(0), ProfileFragment.class);
        assertEquals("Ada Obame", text(profile.fullNameText));

        // The wait on the full_name pref covers the server round trip before the label and the
        // server record are checked.
        tap(editName(profile, "Ada Obame Nze"), R.id.btn_positive);
        idleUntilPref("full_name", "Ada Obame Nze");
        assertEquals("Ada Obame Nze", text(profile.fullNameText));
        assertEquals("Ada Obame Nze", stored("full_name"));
    }

    @Test
    public void fullNameRulesServerErrorAndNoNetwork() throws Exception {
        ProfileFragment profile = page(openProfile(0), ProfileFragment.class);
        FullNameDialog edit = editName(profile, "");
        // Each pair is a refused text and the string resource expected on the error line: blanks
        // only, two letters, and digits with a space.
        refused(edit, edit.inputField, "  ", "PleaseProvideYourName", "Al", "ThisNameIsTooShort", "12 34", "PleaseEnteraValidName");

        // Deactivating the account on the server makes the next update fail, so the shown name
        // must still be the old one once the answer is handled.
        post("deactivate_account.php", "user_id", userId);
        edit.inputField.setText("Ada Nze");
        tap(edit, R.id.btn_positive);
        // The wait polls the edit icon's visibility because no pref changes when the update fails.
        idleUntil("the answer", () -> profile.getView().findViewById(R.id.ivEditFullName).isShown());
        assertEquals("Ada Obame", text(profile.fullNameText));
        // A timed-out updateFullName.php request must end in the CantUpdateYourNameRightNow toast,
        // with the edit icon visible again.
        timeOut("updateFullName.php");
        assertToast(R.string.CantUpdateYourNameRightNow);
        assertTrue(profile.getView().findViewById(R.id.ivEditFullName).isShown());

        // Offline the save is refused without waiting, so assertToast needs no poll and the pref
        // keeps the sign-in name.
        offline();
        tap(editName(profile, "Ada Nze"), R.id.btn_positive);
        assertToast(R.string.NoInternetConnection);
        assertEquals("Ada Obame", pref("full_name"));
    }

    @Test
    public void j35ProfessionalStatusFromTheList() throws Exception {
        ProfessionalStatus screen = statusScreen();
        // If the first status is already selected (selected == 1), tapping it would change
        // nothing, so row 1 is used; otherwise row 0.
        int row = screen.statuses.get(0).selected == 1 ? 1 : 0;
        String wanted = screen.statuses.get(row).name;
        // A row's view holder exists only after the RecyclerView has laid it out, hence the wait
        // before the tap.
        idleUntil("the list", () -> screen.statusList.findViewHolderForAdapterPosition(row) != null);
        tap(screen.statusList.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.lytProfessionalStatusItem));

        idleUntil("the saved status", () -> wanted.equals(currentStatus()));
        assertEquals(wanted, text(screen.statusText));
        assertEquals(wanted, stored("professional_status"));
        // Pausing and resuming the tab checks that the new status also reaches the profile page,
        // not only the status screen.
        profileScreen.pause().resume();
        assertEquals(wanted, text(page(profileScreen.get(), ProfileFragment.class).statusText));
    }

    @Test
    public void typedProfessionalStatusRulesAndNoNetwork() throws Exception {
        ProfessionalStatus screen = statusScreen();
        // Tapping the status text opens the free-text dialog rather than choosing from the list.
        tap(screen.statusText);
        EditProfessionalStatusDialog edit = dialog(screen, "EditProfessionalStatusDialog");
        // An empty text, three letters, and digits with a space are each refused with their own
        // message.
        refused(edit, edit.professionalStatusField, "", "PleaseProvideYourStatus", "Abc", "ThisStatusIsTooShort",
                "123 45", "PleaseEnterAValidStatus");
        edit.professionalStatusField.setText("Soudeur agréé");
        tap(edit, R.id.btn_positive);
        idleUntil("the typed status", () -> "Soudeur agréé".equals(currentStatus()));
        assertEquals("Soudeur agréé", text(screen.statusText));
        assertEquals("Soudeur agréé", stored("professional_status"));
        timeOut("updateProfessionalStatus.php");

        offline();
        tap(screen.statusText);
        edit = dialog(screen, "EditProfessionalStatusDialog");
        edit.professionalStatusField.setText("Menuisier");
        tap(edit, R.id.btn_positive);
        assertToast(R.string.NoInternetConnection);
        // The offline attempt must leave the current status in the database at the value typed
        // before.
        assertEquals("Soudeur agréé", currentStatus());
    }

    @Test
    public void j36DeleteCustomStatusesAfterConfirmation() throws Exception {
        // Adds one custom status so the delete menu has something to remove.
        DatabaseHelper.getInstance(app).insertProfessionalStatus("Soudeur", 0, 0);
        ProfessionalStatus screen = statusScreen();
        int before = screen.statuses.size();

        shadowOf(screen).clickMenuItem(R.id.deleteStatus);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the confirmation's positive button performs the deletion checked below.
        assertEquals(app.getString(R.string.AreYouSureYouWantToDeleteAll), message(confirm));
        confirm.findViewById(R.id.btn_positive).performClick();

        assertFalse(confirm.isShowing());
        // The list shrinks by exactly one, so the inserted Soudeur row must be the only entry the
        // deletion removes.
        assertEquals(before - 1, screen.statusList.getAdapter().getItemCount());
        assertEquals(0, countStatus(screen, "Soudeur"));
    }

    @Test
    public void deleteStatusesCancelledOrNothingToDelete() throws Exception {
        DatabaseHelper.getInstance(app).insertProfessionalStatus("Soudeur", 0, 0);
        ProfessionalStatus screen = statusScreen();
        shadowOf(screen).clickMenuItem(R.id.deleteStatus);
        // Cancelling closes the dialog and leaves the Soudeur row counted once.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, countStatus(screen, "Soudeur"));

        // With every row where always_visible = 0 removed, the menu must show the NothingToDelete
        // message instead of a confirmation.
        DatabaseHelper.getInstance(app).getWritableDatabase().delete("professional_status", "always_visible = 0", null);
        shadowOf(screen).clickMenuItem(R.id.deleteStatus);
        assertEquals(app.getString(R.string.NothingToDelete), message((AlertDialog) ShadowDialog.getLatestDialog()));
    }

    @Test
    public void j37ReplaceThenDeleteProfilePhoto() throws Exception {
        ProfilePhoto screen = photoScreen();
        // Picks a non-square picture, answers the crop with a square file, then waits for the
        // upload's toast.
        pickAndCrop(screen);
        idleUntilToast(R.string.ProfilePhotoUpdated);
        assertEquals("true", stored("has_photo"));
        assertEquals("true", stored("has_thumbnail"));
        assertTrue(AppUtils.hasProfilePhoto(app));
        // View tags serve as state markers: USER_PHOTO while a photo is set and
        // DEFAULT_PROFILE_PHOTO after deletion, checked on the photo screen and, after pause and
        // resume, on the profile page.
        assertEquals("USER_PHOTO", screen.photoView.getTag());
        // The delete item must be visible while a photo exists and hidden after deletion.
        assertTrue(screen.toolbar.getMenu().findItem(R.id.delete).isVisible());
        profileScreen.pause().resume();
        assertEquals("USER_PHOTO", page(profileScreen.get(), ProfileFragment.class).profilePhoto.getTag());

        shadowOf(screen).clickMenuItem(R.id.delete);
        // The deletion toast is compared as a literal text, not through a string resource.
        idleUntil("deleted", () -> "Profile photo deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("false", stored("has_photo"));
        assertFalse(AppUtils.hasProfilePhoto(app));
        assertEquals("DEFAULT_PROFILE_PHOTO", screen.photoView.getTag());
        assertFalse(screen.toolbar.getMenu().findItem(R.id.delete).isVisible());
    }

    @Test
    public void photoCropFailureServerErrorAndNoNetwork() throws Exception {
        ProfilePhoto screen = photoScreen();
        // gone.jpg is never written, so the crop screen, launched for real with the app's request,
        // fails and returns a Throwable under the error extra.
        Intent cropRequest = pick(screen, new File(app.getCacheDir(), "gone.jpg"));
        CropImageActivity crop = launch(CropImageActivity.class, cropRequest);
        // The crop's own result code and intent are handed back to the photo screen, which must
        // toast the error's message.
        shadowOf(screen).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        Throwable cropError = (Throwable) shadowOf(crop).getResultIntent().getSerializableExtra("error");
        assertEquals(cropError.getMessage(), ShadowToast.getTextOfLatestToast());

        // With the account deactivated the upload is answered with an error and no local profile
        // photo may remain.
        post("deactivate_account.php", "user_id", userId);
        pickAndCrop(screen);
        idleUntilToast(R.string.ErrorUpdatingProfilePhotoRightNow);
        assertFalse(AppUtils.hasProfilePhoto(app));

        offline();
        pickAndCrop(screen);
        // Offline, the upload gives UnableToConnect while the delete menu gives
        // NoInternetConnection: two different messages.
        assertToast(R.string.UnableToConnect);
        shadowOf(screen).clickMenuItem(R.id.delete);
        assertToast(R.string.NoInternetConnection);
    }

    @Test
    public void j38WriteObjective() throws Exception {
        // Tab 1 is the objective page; with no objective yet its add layout is visible.
        ObjectiveFragment page = page(openProfile(1), ObjectiveFragment.class);
        assertEquals(View.VISIBLE, page.addObjectiveLayout.getVisibility());

        String goal = "Welder looking for work in Libreville";
        tap(page, R.id.rlAddYourObjective);
        Objective screen = follow(Objective.class);
        screen.objectiveInput.setText(goal);
        shadowOf(screen).clickMenuItem(R.id.save);
        // The test waits for the screen to finish before reading the pref and the server record.
        idleUntil("saved", screen::isFinishing);

        assertEquals(goal, pref("objective"));
        assertEquals(goal, stored("objective"));
        // After pause and resume the page must show the goal and its edit control.
        profileScreen.pause().resume();
        assertEquals(goal, text(page.objectiveText));
        assertEquals(View.VISIBLE, page.editObjectiveText.getVisibility());
    }

    @Test
    public void objectiveTooShortEmptiedOrOffline() throws Exception {
        // Pref and server record are seeded with the same objective, spaces encoded as plus signs
        // in the posted form.
        PrefsHelper.putString(app, "objective", "Welder looking for work");
        post("updateObjective.php", "user_id", userId, "objective", "Welder+looking+for+work");
        Objective screen = launch(Objective.class);
        // Surrounding spaces don't count toward length: the padded word is refused as too short on
        // the screen's error view, and the screen stays open.
        screen.objectiveInput.setText("  Welder  ");
        shadowOf(screen).clickMenuItem(R.id.save);
        assertEquals(View.VISIBLE, screen.errorView.getVisibility());
        assertEquals(app.getString(R.string.YourObjectiveIsTooShort), text(screen.errorView));

        // An empty objective is accepted and saved as an empty string both locally and on the
        // server.
        screen.objectiveInput.setText("");
        shadowOf(screen).clickMenuItem(R.id.save);
        idleUntil("removed", screen::isFinishing);
        assertEquals("", pref("objective"));
        assertEquals("", stored("objective"));

        offline();
        Objective offline = launch(Objective.class);
        offline.objectiveInput.setText("Welder looking for work");
        shadowOf(offline).clickMenuItem(R.id.save);
        assertToast(R.string.NoInternetConnection);
        // Offline the screen must stay open after the toast.
        assertFalse(offline.isFinishing());

        // A fresh screen that is built and then destroyed must leave its MediaPlayer in the END
        // state that release puts it in.
        ActivityController<Objective> closed = Robolectric.buildActivity(Objective.class).setup();
        MediaPlayer player = closed.get().player;
        closed.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void j39GenderBirthYearAndRelationship() throws Exception {
        // Tab 2 is the basic info page; its pickers are dialog fragments of the tab, found by tag.
        ProfileTab tab = openProfile(2);
        BasicInfoFragment page = page(tab, BasicInfoFragment.class);

        tap(page, R.id.lytGender);
        tap(dialog(tab, "SelectGender"), R.id.rlFemale);
        idleUntilPref("gender", "F");

        // One tap on minus must give the current year minus 19: in year Y the pref year_of_birth
        // becomes Y - 19 and the server's birthyear its decimal text.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 19;
        tap(page, R.id.lytBirth);
        SelectBirthyearDialog birth = dialog(tab, "SelectBirthyear");
        tap(birth, R.id.ibMinus);
        tap(birth, R.id.btn_positive);
        idleUntilPref("year_of_birth", year);

        tap(page, R.id.lytRelationshipStatus);
        tap(dialog(tab, "SelectRelationshipStatus"), R.id.rlMarried);
        // Married is stored as 4 both in the pref and in the server record.
        idleUntilPref("relationship_status", 4);

        // Each value is looked for with a newline after it in the text gathered from the page.
        String shown = texts(page.getView());
        assertTrue(shown, shown.contains("Female\n") && shown.contains(year + "\n") && shown.contains("Married\n"));
        assertEquals("F", stored("gender"));
        assertEquals(String.valueOf(year), stored("birthyear"));
        assertEquals("4", stored("relationship_status"));

        // Each timed-out update must produce its own CantUpdate toast, checked one after another,
        // and the relationship edit icon stays visible.
        timeOut("updateGender.php");
        assertToast(R.string.CantUpdateYourGenderRightNow);
        timeOut("updateBirthyear.php");
        assertToast(R.string.CantUpdateYourYearOfBirthRightNow);
        timeOut("updateRelationshipStatus.php");
        assertToast(R.string.CantUpdateYourRelationshipStatusRightNow);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.ivEditRelationship).getVisibility());
    }

    @Test
    public void birthYearLimitsRemovalServerErrorAndNoNetwork() throws Exception {
        ProfileTab tab = openProfile(2);
        BasicInfoFragment page = page(tab, BasicInfoFragment.class);
        // The youngest year the picker allows is the current year minus 14.
        int youngest = Calendar.getInstance().get(Calendar.YEAR) - 14;
        tap(page, R.id.lytBirth);
        SelectBirthyearDialog birth = dialog(tab, "SelectBirthyear");
        // The six taps on plus overshoot on purpose: the picker must stop at the youngest year, so
        // Y - 14 is read back whatever the extra taps.
        for (int i = 0; i < 6; i++) {
            tap(birth, R.id.ibPlus);
        }
        assertEquals(youngest, birth.yearPicker.getValue());
        tap(birth, R.id.btn_positive);
        idleUntilPref("year_of_birth", youngest);

        tap(page, R.id.lytBirth);
        // Remove clears the year: pref and server hold 0 and the page falls back to its add
        // prompt.
        tap(dialog(tab, "SelectBirthyear"), R.id.btn_remove);
        idleUntilPref("year_of_birth", 0);
        assertEquals("0", stored("birthyear"));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.tvAddYourBirth).getVisibility());

        // After deactivation the gender choice fails and the gender pref stays empty.
        post("deactivate_account.php", "user_id", userId);
        tap(page, R.id.lytGender);
        tap(dialog(tab, "SelectGender"), R.id.rlMale);
        idleUntilToast(R.string.CantUpdateYourGenderRightNow);
        assertEquals("", pref("gender"));

        // Offline the relationship choice fails at once and the add prompt remains.
        offline();
        tap(page, R.id.lytRelationshipStatus);
        tap(dialog(tab, "SelectRelationshipStatus"), R.id.rlSingle);
        assertToast(R.string.NoInternetConnection);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.tvAddYourRelationship).getVisibility());
    }

    @Test
    public void j40ContactDetailsOnTheContactPage() throws Exception {
        // Tab 3 is the contact page, and the view pager must actually show it.
        ProfileTab tab = openProfile(3);
        ProfileContactFragment contact = page(tab, ProfileContactFragment.class);
        assertEquals(3, tab.viewPager.getCurrentItem());

        // Each saveContact waits for the pref named after its row before the next edit starts.
        saveContact(contact, "Address", "Quartier Louis");
        saveContact(contact, "Email", "ada@example.com");
        saveContact(contact, "Link", "https://ada.example.com");
        tap(contact, R.id.PhoneLayout);
        // The phone dialog is tagged EditPhoneDialog and has its own field, unlike the three text
        // rows.
        EditOfferPhoneDialog phone = dialog(tab, "EditPhoneDialog");
        phone.phoneField.setText("07654321");
        tap(phone, R.id.btn_positive);

        String shown = texts(contact.getView());
        // The city Libreville shows without being edited, and the phone appears in AppUtils'
        // formatted form.
        assertTrue(shown, shown.contains("Quartier Louis\n") && shown.contains("ada@example.com\n")
                && shown.contains("https://ada.example.com\n") && shown.contains("Libreville\n")
                && shown.contains(AppUtils.formatPhoneNumber(app, "07654321") + "\n"));
        assertEquals("Quartier Louis", stored("address"));
        assertEquals("ada@example.com", stored("email"));
        assertEquals("https://ada.example.com", stored("link"));
        // Editing the contact phone leaves the account's mobile number pref at the sign-in number.
        assertEquals("06123456", pref("user_mobile_number"));
    }

    @Test
    public void contactRulesClearingServerErrorAndNoNetwork() throws Exception {
        ProfileTab tab = openProfile(3);
        ProfileContactFragment contact = page(tab, ProfileContactFragment.class);
        // Each row holds the row name, an invalid value, and the name of the string resource
        // expected for the refusal.
        String[][] rows = {{"Address", "abcd", "AddressTooShort"}, {"Email", "ada@", "InvalidEmailAddress"},
                {"Link", "ada.example", "InvalidURL"}};
        for (String[] row : rows) {
            OfferContactsDialog edit = editContact(contact, row[0], "");
            refused(edit, edit.inputField, row[1], row[2]);
            // Cancelling closes each dialog so the next row's dialog is the one found by tag.
            tap(edit, R.id.btn_negative);
        }
        tap(contact, R.id.PhoneLayout);
        EditOfferPhoneDialog phone = dialog(tab, "EditPhoneDialog");
        // Seven digits, one fewer than the number saved in j40, are refused as incomplete.
        refused(phone, phone.phoneField, "0765432", "YourMobileNumberIsIncomplete");
        tap(phone, R.id.btn_negative);

        saveContact(contact, "Address", "Quartier Louis");
        // The address row's action icon clears the value: pref and server become empty and the add
        // prompt returns.
        tap(contact, R.id.ivActionAddress);
        idleUntilPref("address", "");
        assertEquals("", stored("address"));
        assertEquals(View.VISIBLE, contact.addAddressText.getVisibility());

        post("deactivate_account.php", "user_id", userId);
        tap(editContact(contact, "Email", "ada@example.com"), R.id.btn_positive);
        idleUntilToast(R.string.CantUpdateYourEmailRightNow);
        assertEquals(View.VISIBLE, contact.addEmailText.getVisibility());

        offline();
        tap(editContact(contact, "Link", "https://ada.example.com"), R.id.btn_positive);
        assertToast(R.string.NoInternetConnection);
        assertEquals("", pref("link"));
        // Resetting toasts first proves the city tap raised the NoInternetConnection toast itself,
        // not the link edit before it.
        ShadowToast.reset();
        tap(contact, R.id.CityLayout);
        assertToast(R.string.NoInternetConnection);
        // No activity is started, so the city list never opens offline.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void j41ChangeCurrentCity() throws Exception {
        ProfileTab tab = openProfile(3);
        ProfileContactFragment contact = page(tab, ProfileContactFragment.class);
        // Signing in leaves Libreville as the current city.
        assertEquals("Libreville", text(contact.cityText));

        tap(contact, R.id.CityLayout);
        SelectCity cities = follow(SelectCity.class);
        // The adapter is set only once the cities are loaded, hence the wait before typing the
        // search.
        idleUntil("the cities", () -> cities.adapter != null);
        cities.searchField.setText("Francev");
        // Francev must narrow the filtered list to exactly one city, and its row must be laid out
        // before the click.
        idleUntil("the found city", () -> cities.adapter.filteredCities.size() == 1
                && cities.cityList.findViewHolderForAdapterPosition(0) != null);
        cities.cityList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lytCityItem).performClick();
        // Clicking a city finishes SelectCity, but the result is delivered to the tab by hand,
        // with the list's own intent.
        assertTrue(cities.isFinishing());
        shadowOf(tab).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());

        // The chosen city's id and name must reach the prefs, the contact page and the server
        // record.
        idleUntilPref("city_id", 7);
        assertEquals("Franceville", pref("city_name"));
        assertEquals("Franceville", text(contact.cityText));
        assertEquals("7", stored("city_id"));
    }

    /** ProfileTab as the app opens it: Settings "view profile" (tab 0), the current city (3), J30's dialogs (2, 3). */
    private ProfileTab openProfile(int selectedTab) {
        // The selected_tab extra picks the pager page; setup takes the activity through create,
        // start and resume.
        Intent intent = new Intent(app, ProfileTab.class).putExtra("selected_tab", selectedTab);
        // Overwrites profileScreen, so pause and resume always act on the last tab opened.
        profileScreen = Robolectric.buildActivity(ProfileTab.class, intent).setup();
        return profileScreen.get();
    }

    private ProfessionalStatus statusScreen() {
        // The status screen is reached the way a user gets there, from the profile page's row.
        tap(page(openProfile(0), ProfileFragment.class), R.id.lytProfessionalStatus);
        return follow(ProfessionalStatus.class);
    }

    private ProfilePhoto photoScreen() {
        tap(page(openProfile(0), ProfileFragment.class), R.id.flEditProfilePhoto);
        return follow(ProfilePhoto.class);
    }

    /** Menu "edit" answered by the gallery with the file; returns the crop request (6709) that follows. */
    private Intent pick(ProfilePhoto screen, File picked) {
        // The edit menu must start a GET_CONTENT request for images with code 9162; the test
        // answers it with the file Uri, after which the screen must start the crop at once.
        shadowOf(screen).clickMenuItem(R.id.edit);
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(9162, pick.requestCode);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(6709, crop.requestCode);
        // The crop request must target CropImageActivity; the intent is returned so callers can
        // read its extras or launch it.
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        return crop.intent;
    }

    /** A picture picked, then the crop screen's answer: a square JPEG written where the app asked. */
    private void pickAndCrop(ProfilePhoto screen) throws IOException {
        Intent crop = pick(screen, jpeg(new File(app.getCacheDir(), "picked.jpg"), 300));
        // The crop must be asked for a 1:1 aspect, built as x:y from the two extras, each read as
        // 0 when absent.
        assertEquals("1:1", crop.getIntExtra("aspect_x", 0) + ":" + crop.getIntExtra("aspect_y", 0));
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 200 by 200 JPEG is written at the output path the app chose, unlike the 300 by 200
        // picked picture, so the upload has a square file.
        jpeg(new File(output.getPath()), 200);
        // The result carries the same output Uri back under EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
    }

    private static File jpeg(File file, int width) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Height is fixed at 200, so width 300 gives a landscape picture and width 200 a
            // square; try-with-resources closes the stream once writing ends.
            Bitmap.createBitmap(width, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A contact row edited to the value and saved (the app keeps it once the server took it). */
    private void saveContact(ProfileContactFragment contact, String row, String value) {
        tap(editContact(contact, row, value), R.id.btn_positive);
        // The pref key is the row name in lower case: Address becomes address, Email becomes
        // email, Link becomes link.
        idleUntilPref(row.toLowerCase(), value);
    }

    private FullNameDialog editName(ProfileFragment profile, String name) {
        tap(profile, R.id.lytDisplayName);
        // The dialog is looked up on the hosting activity under the EditFullNameDialog tag.
        FullNameDialog edit = dialog(profile.requireActivity(), "EditFullNameDialog");
        edit.inputField.setText(name);
        return edit;
    }

    /** The edit dialog of the contact page's row (Address, Email or Link), with the value typed. */
    private OfferContactsDialog editContact(ProfileContactFragment contact, String row, String value) {
        // The row's layout id is found by name, so Email gives EmailLayout, and its dialog is
        // tagged EditEmailDialog.
        tap(contact, id(row + "Layout", "id"));
        OfferContactsDialog edit = dialog(contact.requireActivity(), "Edit" + row + "Dialog");
        edit.inputField.setText(value);
        return edit;
    }

    /** The page of the given class once its view is built. */
    private static <F extends Fragment> F page(FragmentActivity screen, Class<F> type) {
        // Only fragments of the type whose view exists count; the first one in the manager's list
        // is taken.
        Supplier<Optional<Fragment>> built = () -> screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && f.getView() != null).findFirst();
        // Waits until such a fragment exists, then reads it again for the return value.
        idleUntil(type.getSimpleName(), () -> built.get().isPresent());
        return type.cast(built.get().get());
    }

    /** The dialog fragment shown under the tag, once its view is built. */
    @SuppressWarnings("unchecked")
    private static <D extends Fragment> D dialog(FragmentActivity screen, String tag) {
        idleUntil(tag, () -> {
            Fragment f = screen.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        // The unchecked cast trusts the tag: a fragment of another class fails with
        // ClassCastException where the caller assigns it.
        return (D) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }


    private static void tap(Fragment shown, int id) {
        // The view must already be built, which page and dialog wait for.
        tap(shown.getView().findViewById(id));
    }

    /** Types each text and taps OK; each is refused with the string named after it on the dialog's error line. */
    private void refused(Fragment edit, EditText field, String... textsAndMessages) {
        // Arguments come in pairs, a text and then a string resource name, so their count must be
        // even.
        for (int i = 0; i < textsAndMessages.length; i += 2) {
            field.setText(textsAndMessages[i]);
            tap(edit, R.id.btn_positive);
            TextView error = edit.getView().findViewById(R.id.tvErrorMsg);
            assertEquals(View.VISIBLE, error.getVisibility());
            // The message resource is found by name; a misspelled name gives id 0, and getString
            // then throws.
            assertEquals(app.getString(id(textsAndMessages[i + 1], "string")), text(error));
        }
    }


    private void assertToast(int text) {
        // Checks the latest toast at once, for failures handled without waiting on the server.
        assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
    }

    private void idleUntilToast(int text) {
        // Polls until the latest toast has the text, for answers that arrive asynchronously.
        idleUntil(app.getString(text), () -> app.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String message(AlertDialog dialog) {
        return text(dialog.findViewById(R.id.tv_message));
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private void idleUntilPref(String key, String value) {
        idleUntil(key, () -> value.equals(pref(key)));
    }

    private void idleUntilPref(String key, int value) {
        // The int variant reads the pref through getInt and is used for year of birth,
        // relationship status and city id.
        idleUntil(key, () -> PrefsHelper.getInt(app, key) == value);
    }

    private String pref(String key) {
        return PrefsHelper.getString(app, key);
    }

    private String stored(String field) {
        // Reads the field from the server's record of the signed-in user, as opposed to the local
        // pref.
        return server.user(userId).get(field);
    }

    private String currentStatus() {
        // The current professional status is read from the local database, not from prefs.
        return DatabaseHelper.getInstance(app).getCurrentProfessionalStatus();
    }

    private static long countStatus(ProfessionalStatus screen, String name) {
        // Counts by reloading the statuses through the screen rather than reading the adapter on
        // show.
        return screen.loadStatuses().stream().filter(s -> s.name.equals(name)).count();
    }

    private int id(String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type.
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
