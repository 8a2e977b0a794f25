package app.handlers;

import android.content.Context;
import android.view.View;

import com.belvefen.R;
import com.belvefen.ui.Initializing;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

final public class InitialLoader implements Runnable{

    public final Initializing activity;

    public InitialLoader(Initializing activity) {
        this.activity = activity;
    }

    @Override
    public final void run(){
        activity.welcomeLayout.setVisibility(View.GONE);
        activity.noInternetLayout.setVisibility(View.GONE);
        activity.registrationFailedLayout.setVisibility(View.GONE);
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
        String dialCode = c.o.x.a.m(context, "country_dial_code");
        String mobileNumber = c.o.x.a.m(context, "user_mobile_number");

        activity.pendingData = dialCode + mobileNumber ;
        activity.registrationValues = new ArrayList<String>();

        activity.registrationValues.add(activity.pendingData);
        activity.registrationValues.add(c.o.x.a.m(activity.getBaseContext(), "country_iso"));
        activity.registrationValues.add(c.o.x.a.m(activity.getBaseContext(), "user_mobile_number"));
        activity.registrationValues.add(c.o.x.a.m(activity.getBaseContext(), "full_name"));
        activity.registrationValues.add(activity.getString(R.string.DefaultProfession));
        activity.registrationValues.add(String.valueOf(c.o.x.a.k(activity.getBaseContext(), "city_id")));



        /*
        |-------------------------------------------------------------------------------
        | Fetch the messaging token
        |-------------------------------------------------------------------------------
         */
        activity.tokenId = c.o.x.a.m(activity.getBaseContext(), "token_id");

        // The token hasn't been fetched from firebase yet
        if(activity.tokenId.equals(""))
        {
            FirebaseMessaging instance;
            synchronized (FirebaseMessaging.class) {
                instance = FirebaseMessaging.getInstance(d.j.d.h_2.c());
            }

            // Ask the instance id for the token, or fetch it on the messaging executor
            d.j.d.v.a.a instanceIdInternal = instance.b;
            d.j.b.b.m.h_2 tokenTask;
            if (instanceIdInternal != null) {
                tokenTask = instanceIdInternal.a();
            } else {
                d.j.b.b.m.i_2 taskSource = new d.j.b.b.m.i_2<>();
                instance.h.execute(new d.j.d.z.t(instance, taskSource));
                tokenTask = taskSource.a;
            }
            tokenTask.c(new TokenFetchListener(activity));
            return;
        }

        // The token is already stored, register the user
        activity.registerUser();
    }

}
