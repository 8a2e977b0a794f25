/*
 * Contact page of the profile. onCreate registers the city picker launcher. onCreateView wires the
 * city row, the clear buttons and the edit labels, then fills the rows from the stored
 * preferences. Edits of address, email and link arrive in onPair, which hands each to update.
 * update skips a value equal to its preference, swaps the row's edit label for its spinner and
 * posts a form request on the shared Volley queue, whose listeners handle the answer. Phone values
 * and refreshes go straight to the parent's onPair.
 */
package app.profile;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.Hashtable;
import java.util.Map;

import com.belvefen.R;

import app.offers.AppUtils;
import app.prefs.PrefsHelper;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * ProfileTab page 3: the stored address, phone, email, link and current city. Address, email and
 * link edits are saved on the server, the phone stays on its row, the city is picked in SelectCity.
 */
public class ProfileContactFragment extends ContactInfoFragment {

    /**
     * Launcher of SelectCity used by ChangeCityClickListener; its result goes to
     * CityChangeResultCallback.
     */
    public ActivityResultLauncher<Intent> resultLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AndroidX requires a result launcher to be registered before the fragment starts, so this
        // must stay in onCreate.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CityChangeResultCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The lines below read rootView and the action views after this returns, so they depend on
        // it having built them.
        super.onCreateView(inflater, container, savedInstanceState);
        player = MediaPlayer.create(context, R.raw.complete);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        cityText = rootView.findViewById(R.id.tvCity);
        rootView.findViewById(R.id.CityLayout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.CityLayout).setOnClickListener(new ChangeCityClickListener(this));
        // Clearing goes through onPair as well, so the empty value is saved on the server.
        addressAction.setOnClickListener(new ClearContactClickListener(this, "ADDRESS"));
        emailAction.setOnClickListener(new ClearContactClickListener(this, "EMAIL"));
        linkAction.setOnClickListener(new ClearContactClickListener(this, "LINK"));
        // "Edit" marks each saved row while no update of it is running.
        rootView.findViewById(R.id.ivEditAddress).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.ivEditEmail).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.ivEditLink).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.ivEditCity).setVisibility(View.VISIBLE);
        // Called last, after cityText is found, because refreshProfile writes into it.
        refreshProfile();
        return rootView;
    }

    @Override
    public void refreshProfile() {
        // The parent's onPair stores the value in the fragment and re-draws its row.
        super.onPair("ADDRESS", PrefsHelper.getString(context, "address"));
        super.onPair("EMAIL", PrefsHelper.getString(context, "email"));
        super.onPair("LINK", PrefsHelper.getString(context, "link"));
        cityText.setText(PrefsHelper.getString(context, "city_name"));
    }

    @Override
    public void onPair(String key, String value) {
        // For these three keys nothing in this method redraws the row. A value equal to its
        // preference is dropped without a request.
        switch (key) {
            case "ADDRESS":
                // The address is sent through AppUtils.urlEncode, while email and link are sent as
                // typed. The skip check in update still compares the raw value.
                update(value, "address", AppUtils.urlEncode(value), R.id.ivEditAddress, R.id.pbEditAddress,
                        "https://api.example/app_api_v8/updateAddress.php",
                        new AddressUpdateCallback(this, value), new AddressErrorCallback(this));
                break;
            case "EMAIL":
                update(value, "email", value, R.id.ivEditEmail, R.id.pbEditEmail,
                        "https://api.example/app_api_v8/updateEmail.php",
                        new EmailUpdateCallback(this, value), new EmailUpdateErrorListener(this));
                break;
            case "LINK":
                update(value, "link", value, R.id.ivEditLink, R.id.pbEditLink,
                        "https://api.example/app_api_v8/updateLink.php",
                        new LinkUpdateResponseListener(this, value), new LinkErrorCallback(this));
                break;
            default:
                // PHONE is kept on its row only.
                super.onPair(key, value);
                break;
        }
    }

    /**
     * Posts {user_id, key: sent} unless value equals the stored pref key; the row's spinner
     * replaces its edit label until the handlers answer.
     */
    public void update(String value, final String key, final String sent, int editId, int progressId, String url,
                       Response.Listener<String> listener, Response.ErrorListener errorListener) {
        if (value.equals(PrefsHelper.getString(context, key))) {
            return;
        }
        // The edit label is hidden before the network check, so the offline branch below must show
        // it again.
        rootView.findViewById(editId).setVisibility(View.GONE);
        rootView.findViewById(progressId).setVisibility(View.VISIBLE);
        if (AppUtils.isNetworkAvailable(context)) {
            // key and sent are captured here, and getParams runs when Volley builds the POST body.
            Request<String> request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new Hashtable<>();
                    params.put("user_id", AppUtils.getUserId(context));
                    params.put(key, sent);
                    return params;
                }
            };
            // Responses of these updates are kept out of Volley's cache.
            request.setShouldCache(false);
            // One attempt with a 10 s timeout, because ContactInfoRetryPolicy rethrows on the
            // first failure.
            request.setRetryPolicy(new ContactInfoRetryPolicy(this));
            // The shared queue rewrites the URL when the backend property is set.
            PrefsHelper.getRequestQueue(context).add(request);
        } else {
            // Offline, nothing is posted or stored, and the row goes back to its edit label.
            Toast.makeText(context, getString(R.string.NoInternetConnection), Toast.LENGTH_LONG).show();
            rootView.findViewById(progressId).setVisibility(View.GONE);
            rootView.findViewById(editId).setVisibility(View.VISIBLE);
        }
    }
}
