package com.belvefen.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TextView;

import c.b.c.j;
import c.c0.y.l;
import c.c0.y.t.u.b_2;

import com.belvefen.R;
import com.belvefen.data.OffersProvider;
import com.belvefen.utilities.MyApplication;
import com.google.firebase.auth.FirebaseAuth;

import app.handlers.VerifyingRedirectClickListener;
import app.db.DatabaseHelper;
import app.offers.AppUtils;

/**
 * Shown for account state 5. It wipes local user data, then restores only the identity values
 * below.
 */
public class UUIDVerificationMessage extends j {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uuid_verification_msg);
        l workManager = l.c(getBaseContext());
        c.c0.y.t.d_2 workRunnable = new c.c0.y.t.d_2(workManager);
        ((b_2) workManager.d_4).a.execute(workRunnable);
        // These are read before the preferences are cleared so they survive the wipe.
        String tokenId = c.o.x.a.m(getBaseContext(),"token_id");
        String uuid = c.o.x.a.m(getBaseContext(),"uuid");
        String userMobileNumber = c.o.x.a.m(getBaseContext(),"user_mobile_number");
        getBaseContext().getSharedPreferences("MyPref",
                Context.MODE_PRIVATE).edit().clear().apply();
        MyApplication.appState.reset();
        // Offers are removed both through the provider and from the "offers" table directly.
        getContentResolver().delete(OffersProvider.offersUri,null,null);
        final DatabaseHelper databaseHelper = DatabaseHelper.getInstance(getBaseContext());
        databaseHelper.deleteProfessionalStatus();
        SQLiteDatabase sqLiteDatabase = databaseHelper.db;
        sqLiteDatabase.delete("offers", null, null);
        i.a.a.c_2.c(getBaseContext());
        FirebaseAuth.getInstance().b();
        c.o.x.a.z(getBaseContext(),"uuid",uuid);
        c.o.x.a.z(getBaseContext(),"token_id", tokenId);
        // State 5 is stored again, so Transmitter routes back to this screen on the next launch.
        c.o.x.a.w(getBaseContext(),"user_account_state",5);
        c.o.x.a.z(getBaseContext(),"user_mobile_number",userMobileNumber);
        TextView descriptionView = (TextView) findViewById(R.id.tvWarningDescription);
        descriptionView.setText(AppUtils.fromHtmlText(getString(R.string.MultipleLogInFromDifferentPhoneMsg)));
        findViewById(R.id.btnNext).setOnClickListener(new VerifyingRedirectClickListener(this));
    }
}
