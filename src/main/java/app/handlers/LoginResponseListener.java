package app.handlers;

import android.view.View;

import com.belvefen.R;
import com.belvefen.ui.Initializing;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.DatabaseHelper;
import app.offers.AppUtils;

final public class LoginResponseListener implements d.a.b.m.b_2 {

    public final Initializing activity;
    public final String uuid;

    public LoginResponseListener(Initializing activity, String uuid) {
        this.activity = activity;
        this.uuid = uuid;
    }

    @Override
    final public void a(Object response) {

        String responseText = (String) response;

        // Error occurred, user not registered
        if (responseText.equals("error")) {
            activity.showRegistrationFailed();
        }

        // Server sent a success response meaning the user should be considered new
        else if (responseText.equals("new_user")) {

            c.o.x.a.z(activity.getBaseContext(), "user_id", activity.pendingData);

            // Update the account state
            c.o.x.a.w(activity.getBaseContext(), "user_account_state", 4);

            // Reset the reload offers list and update token id flags
            c.o.x.a.v(activity.getBaseContext(), "reload_offers_list_required", Boolean.FALSE);
            c.o.x.a.v(activity.getBaseContext(), "update_my_token_id_required", Boolean.FALSE);


            // Save the uuid
            c.o.x.a.z(activity.getBaseContext(), "uuid", uuid);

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
                JSONObject jObj = new JSONObject(responseText);

                JSONArray profileDataJsonArray = jObj.getJSONArray("profile_data");

                for (int index = 0; index < profileDataJsonArray.length(); index++) {

                    try {

                        JSONObject detailedProfileData = profileDataJsonArray.getJSONObject(0);

                        // ** Professional status
                        if (!detailedProfileData.getString("professional_status").equals("null"))
                            DatabaseHelper.getInstance(activity.getBaseContext()).insertProfessionalStatus(AppUtils.urlDecode(detailedProfileData.getString("professional_status")), 1, 0);

                        if (!detailedProfileData.getString("address").equals("null"))
                            c.o.x.a.z(activity.getBaseContext(), "address", AppUtils.urlDecode(detailedProfileData.getString("address")));

                        if (!detailedProfileData.getString("birthyear").equals("null"))
                            c.o.x.a.w(activity.getBaseContext(), "year_of_birth", Integer.parseInt(detailedProfileData.getString("birthyear")));

                        if (!detailedProfileData.getString("gender").equals("null"))
                            c.o.x.a.z(activity.getBaseContext(), "gender", detailedProfileData.getString("gender"));

                        if (!detailedProfileData.getString("relationship").equals("null"))
                            c.o.x.a.w(activity.getBaseContext(), "relationship_status", Integer.parseInt(detailedProfileData.getString("relationship")));

                        if (!detailedProfileData.getString("email").equals("null"))
                            c.o.x.a.z(activity.getBaseContext(), "email", detailedProfileData.getString("email"));

                        if (!detailedProfileData.getString("link").equals("null"))
                            c.o.x.a.z(activity.getBaseContext(), "link", detailedProfileData.getString("link"));

                        if (!detailedProfileData.getString("objective").equals("null"))
                            c.o.x.a.z(activity.getBaseContext(), "objective", AppUtils.urlDecode(detailedProfileData.getString("objective")));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            c.o.x.a.z(activity.getBaseContext(), "user_id", activity.pendingData);

            // Update the account state
            c.o.x.a.w(activity.getBaseContext(), "user_account_state", 4);

            // Reset the reload offers list flag
            c.o.x.a.v(activity.getBaseContext(), "reload_offers_list_required", Boolean.FALSE);

            // Reset the value of updating token id
            c.o.x.a.v(activity.getBaseContext(), "update_my_token_id_required", Boolean.FALSE);

            // Save the uuid
            c.o.x.a.z(activity.getBaseContext(), "uuid", uuid);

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

            activity.progressLayout.setVisibility(View.GONE);
            activity.noInternetLayout.setVisibility(View.GONE);
            activity.registrationFailedLayout.setVisibility(View.GONE);
            activity.welcomeLayout.setVisibility(View.VISIBLE);

        }
    }

}
