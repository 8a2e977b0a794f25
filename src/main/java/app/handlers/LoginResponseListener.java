/*
 * Handles the server's answer to the registration request started from the Initializing screen.
 * "error" shows the failed state. "new_user" and any other reply both save the user id from
 * pendingData, the account state, the cleared flags and the uuid, seed the default professional
 * statuses once, and show the welcome layout. Any other reply is first read as JSON profile data,
 * whose fields are copied into preferences and the database before that shared setup.
 */
package app.handlers;

import android.view.View;

import com.belvefen.R;
import com.belvefen.ui.Initializing;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.DatabaseHelper;
import app.offers.AppUtils;
import com.android.volley.Response;
import app.prefs.PrefsHelper;

final public class LoginResponseListener implements Response.Listener<String> {

    public final Initializing activity;
    public final String uuid;

    /**
     * uuid is kept only so it can be saved to preferences once registration succeeds.
     */
    public LoginResponseListener(Initializing activity, String uuid) {
        this.activity = activity;
        this.uuid = uuid;
    }

    @Override
    final public void onResponse(String response) {

        // Error occurred, user not registered
        if (response.equals("error")) {
            // Nothing is saved in this case, so no user_id is stored and the user stays
            // unregistered.
            activity.showRegistrationFailed();
        }

        // Server sent a success response meaning the user should be considered new
        else if (response.equals("new_user")) {

            // pendingData is the dial code plus mobile number built by InitialLoader, so it must
            // have been set before this request was sent.
            PrefsHelper.putString(activity.getBaseContext(), "user_id", activity.pendingData);

            // Update the account state
            PrefsHelper.putInt(activity.getBaseContext(), "user_account_state", 4);

            // Reset the reload offers list and update token id flags
            PrefsHelper.putBoolean(activity.getBaseContext(), "reload_offers_list_required", Boolean.FALSE);
            PrefsHelper.putBoolean(activity.getBaseContext(), "update_my_token_id_required", Boolean.FALSE);


            // Save the uuid
            PrefsHelper.putString(activity.getBaseContext(), "uuid", uuid);

            // Fetch the default professional statuses
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(activity.getBaseContext());

            // Statuses aren't loaded yet
            if (!databaseHelper.hasAlwaysVisibleStatus()) {

                String[] professions = activity.getResources().getStringArray(R.array.profession);

                // Save default status ..
                databaseHelper.insertProfessionalStatus(activity.getString(R.string.DefaultProfession), 1, 1);

                // .. then save the rest of default professions passed from the resource array
                // NOTE : the "professions.length -1" is used here to exclude the last element from array
                for (int index = 0; index < professions.length - 1; index++) {

                    databaseHelper.insertProfessionalStatus(professions[index], 0, 1);
                }
            }

            // Show the welcome layout
            activity.progressLayout.setVisibility(View.GONE);
            activity.noInternetLayout.setVisibility(View.GONE);
            activity.registrationFailedLayout.setVisibility(View.GONE);
            activity.welcomeLayout.setVisibility(View.VISIBLE);
        }

        /*
        |-------------------------------------------------------------------------------
        | Load the user information
        |-------------------------------------------------------------------------------
        |
        | We have not only recognized the user but also been sent his data to
        | backup on local device. The following data will be included:
        |
        | 1. Address,
        | 2. Birth year,
        | 3. Gender,
        | 4. Relationship status,
        | 5. Email,
        | 6. Website and social links,
        | 7. Objective.

         */
        else {

            try {

                // Build a JSON object of the response passed from the server
                JSONObject jObj = new JSONObject(response);

                // getJSONArray throws JSONException when profile_data is missing or is not an
                // array; the outer catch then skips all profile fields, but the account setup
                // below still runs.
                JSONArray profileDataJsonArray = jObj.getJSONArray("profile_data");

                for (int index = 0; index < profileDataJsonArray.length(); index++) {

                    try {

                        JSONObject detailedProfileData = profileDataJsonArray.getJSONObject(0);

                        // ** Professional status
                        if (!detailedProfileData.getString("professional_status").equals("null"))
                            DatabaseHelper.getInstance(activity.getBaseContext()).insertProfessionalStatus(AppUtils.urlDecode(detailedProfileData.getString("professional_status")), 1, 0);

                        // org.json's getString returns the text "null" for a JSON null, so each
                        // check skips a field the server left null and keeps whatever value was
                        // stored before. Only professional_status, address and objective are
                        // URL-decoded.
                        if (!detailedProfileData.getString("address").equals("null"))
                            PrefsHelper.putString(activity.getBaseContext(), "address", AppUtils.urlDecode(detailedProfileData.getString("address")));

                        // birthyear and relationship arrive as strings and are parsed to int
                        // before saving; gender, email and link are saved exactly as received.
                        if (!detailedProfileData.getString("birthyear").equals("null"))
                            PrefsHelper.putInt(activity.getBaseContext(), "year_of_birth", Integer.parseInt(detailedProfileData.getString("birthyear")));

                        if (!detailedProfileData.getString("gender").equals("null"))
                            PrefsHelper.putString(activity.getBaseContext(), "gender", detailedProfileData.getString("gender"));

                        if (!detailedProfileData.getString("relationship").equals("null"))
                            PrefsHelper.putInt(activity.getBaseContext(), "relationship_status", Integer.parseInt(detailedProfileData.getString("relationship")));

                        if (!detailedProfileData.getString("email").equals("null"))
                            PrefsHelper.putString(activity.getBaseContext(), "email", detailedProfileData.getString("email"));

                        if (!detailedProfileData.getString("link").equals("null"))
                            PrefsHelper.putString(activity.getBaseContext(), "link", detailedProfileData.getString("link"));

                        if (!detailedProfileData.getString("objective").equals("null"))
                            PrefsHelper.putString(activity.getBaseContext(), "objective", AppUtils.urlDecode(detailedProfileData.getString("objective")));

                    } catch (JSONException e) {
                        // A missing key throws here, so later fields of this element are skipped
                        // while the ones already written stay saved.
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                // A reply that is not JSON lands here and is treated like an empty profile: the
                // user is still registered below.
                e.printStackTrace();
            }

            // From here the setup matches the new_user branch, so a change to one has to be made
            // in the other as well.
            PrefsHelper.putString(activity.getBaseContext(), "user_id", activity.pendingData);

            // Update the account state
            PrefsHelper.putInt(activity.getBaseContext(), "user_account_state", 4);

            // Reset the reload offers list flag
            PrefsHelper.putBoolean(activity.getBaseContext(), "reload_offers_list_required", Boolean.FALSE);

            // Reset the value of updating token id
            PrefsHelper.putBoolean(activity.getBaseContext(), "update_my_token_id_required", Boolean.FALSE);

            // Save the uuid
            PrefsHelper.putString(activity.getBaseContext(), "uuid", uuid);

            // Fetch the default professional statuses
            DatabaseHelper databaseHelper = DatabaseHelper.getInstance(activity.getBaseContext());

            // Statuses aren't loaded yet
            if (!databaseHelper.hasAlwaysVisibleStatus()) {

                // This is the same one-time seeding as for a new user, using the array without its
                // last entry.
                String[] professions = activity.getResources().getStringArray(R.array.profession);

                // Save default status ..
                databaseHelper.insertProfessionalStatus(activity.getString(R.string.DefaultProfession), 1, 1);

                // .. then save the rest of default professions passed from the resource array
                // NOTE : the "professions.length -1" is used here to exclude the last element from array
                for (int index = 0; index < professions.length - 1; index++) {

                    databaseHelper.insertProfessionalStatus(professions[index], 0, 1);
                }
            }

            // The welcome layout is shown even when profile parsing failed above.
            activity.progressLayout.setVisibility(View.GONE);
            activity.noInternetLayout.setVisibility(View.GONE);
            activity.registrationFailedLayout.setVisibility(View.GONE);
            activity.welcomeLayout.setVisibility(View.VISIBLE);

        }
    }

}
