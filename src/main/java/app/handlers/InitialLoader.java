/*
 * Starts registration on the Initializing screen. It shows the progress layout, builds the six
 * registration values from saved preferences, and makes sure a messaging token exists before
 * registering. When a token is already saved it calls registerUser at once; otherwise it asks
 * Firebase for one, and TokenFetchListener calls registerUser when the fetch completes.
 * registrationValues and pendingData are shared fields that registerUser and LoginResponseListener
 * read later, so they must be filled before either runs.
 */
package app.handlers;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.belvefen.R;
import com.belvefen.ui.Initializing;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import app.prefs.PrefsHelper;
import com.google.android.gms.tasks.Task;

final public class InitialLoader implements Runnable{

    public final Initializing activity;

    public InitialLoader(Initializing activity) {
        this.activity = activity;
    }

    @Override
    public final void run(){
        // The layouts below may only be touched on the UI thread: from AsyncTask's thread the
        // loader moves itself there (a retry after a failure would otherwise crash).
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Posting this same instance reruns run on the main thread, and the return keeps the
            // off-thread pass from touching any view.
            activity.runOnUiThread(this);
            return;
        }
        activity.welcomeLayout.setVisibility(View.GONE);
        activity.noInternetLayout.setVisibility(View.GONE);
        activity.registrationFailedLayout.setVisibility(View.GONE);
        // All other layouts are hidden first so that only the progress layout shows, whichever
        // state the screen was in before.
        activity.progressLayout.setVisibility(View.VISIBLE);


        /*
        |-------------------------------------------------------------------------------
        | NOTE
        |-------------------------------------------------------------------------------
        |
        | The user will be registered using the following info :
        |
        | [0] - User's dial code + Mobile number : Will serve as user_id,
        | [1] - Country ISO code,
        | [2] - User's mobile number
        | [3] - Chosen name
        | [4] - Default profession
        | [5] - City id.
        |
         */


        Context context = activity.getBaseContext();

        // Fetch these info from settings :
        String dialCode = PrefsHelper.getString(context, "country_dial_code");
        String mobileNumber = PrefsHelper.getString(context, "user_mobile_number");

        // Example: dial code "44" with number "7000" gives "447000"; LoginResponseListener later
        // saves this same value as user_id.
        activity.pendingData = dialCode + mobileNumber ;
        activity.registrationValues = new ArrayList<String>();

        // The order of these adds fixes each value's index in the list, so reordering them moves
        // fields to other indexes.
        activity.registrationValues.add(activity.pendingData);
        activity.registrationValues.add(PrefsHelper.getString(activity.getBaseContext(), "country_iso"));
        activity.registrationValues.add(PrefsHelper.getString(activity.getBaseContext(), "user_mobile_number"));
        activity.registrationValues.add(PrefsHelper.getString(activity.getBaseContext(), "full_name"));
        activity.registrationValues.add(activity.getString(R.string.DefaultProfession));
        activity.registrationValues.add(String.valueOf(PrefsHelper.getInt(activity.getBaseContext(), "city_id")));



        /*
        |-------------------------------------------------------------------------------
        | Fetch the messaging token
        |-------------------------------------------------------------------------------
         */
        activity.tokenId = PrefsHelper.getString(activity.getBaseContext(), "token_id");

        // The token hasn't been fetched from firebase yet
        if(activity.tokenId.equals(""))
        {
            FirebaseMessaging instance;
            synchronized (FirebaseMessaging.class) {
                instance = FirebaseMessaging.getInstance();
            }

            // Ask the instance id for the token, or fetch it on the messaging executor
            Task<String> tokenTask = instance.getToken();
            tokenTask.addOnCompleteListener(new TokenFetchListener(activity));
            // Returning here leaves registration to TokenFetchListener, so registerUser is not
            // called a second time on this path.
            return;
        }

        // The token is already stored, register the user
        activity.registerUser();
    }

}
