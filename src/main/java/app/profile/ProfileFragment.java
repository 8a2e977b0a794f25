/*
 * Builds the profile screen from three sources: the name from prefs, the professional status from
 * the database helper and the photo through AppUtils. It wires taps to the name editor and to the
 * status and photo activities. onResume reloads the photo and status, since those are changed in
 * the activities this screen opens. A name edit comes back through onPair, which posts it to the
 * server with a Volley StringRequest and swaps the edit icon for a progress bar. onPair itself
 * never writes fullNameText or prefs.
 */
package app.profile;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvefen.R;

import java.util.Hashtable;
import java.util.Map;

import app.callbacks.PairCallback;
import app.db.DatabaseHelper;
import app.offers.AppUtils;
import app.profile.edit.FullNameDialog;
import app.profile.edit.AddressDialog;
import app.profile.edit.EmailDialog;
import app.profile.edit.LinkDialog;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.prefs.PrefsHelper;

/**
 * Fragment displaying the user's profile: photo, full name and professional status.
 */
public class ProfileFragment extends Fragment implements PairCallback {
    public Context context;
    public View rootView;

    public ImageView profilePhoto;
    public TextView fullNameText;
    public TextView statusText;

    /**
     * The singleton database helper, read for the current professional status.
     */
    public DatabaseHelper statusHelper;

    /**
     * Sent as user_id with every name update.
     */
    public String userId;
    public FullNameDialog editNameDialog = null;

    /**
     * Created in onCreateView on the music audio stream.
     */
    public MediaPlayer completeSound;

    /**
     * This fragment, acting as the PairCallback for name edits.
     */
    public PairCallback callback;

    // Used by the unwired AddressClickListener, EmailClickListener, EditLinkClickListener and
    // SelectCityClickListener; the profile's contact page (ProfileContactFragment) does these edits.
    public AddressDialog addressDialog;
    public EmailDialog emailDialog;
    public LinkDialog linkDialog;
    public PairCallback listener;
    public ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Called to have the fragment instantiate its user interface view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        context = rootView.getContext();

        callback = this;
        statusHelper = DatabaseHelper.getInstance(context);
        userId = AppUtils.getUserId(context);
        completeSound = MediaPlayer.create(context, R.raw.complete);
        completeSound.setAudioStreamType(AudioManager.STREAM_MUSIC);
        profilePhoto = rootView.findViewById(R.id.ivProfilePhoto);
        fullNameText = rootView.findViewById(R.id.tvFullName);
        statusText = rootView.findViewById(R.id.tvProfessionalStatus);

        rootView.findViewById(R.id.lytDisplayName).setOnClickListener(new EditFullNameClickListener(this));
        rootView.findViewById(R.id.lytProfessionalStatus).setOnClickListener(new OpenProfessionalStatusListener(this));
        rootView.findViewById(R.id.lytProfilePhoto).setOnClickListener(new OpenProfilePhotoListener(this));
        // The edit badge only forwards to lytProfilePhoto's click, so both views end up opening
        // ProfilePhoto.
        rootView.findViewById(R.id.flEditProfilePhoto).setOnClickListener(new EditPhotoClickListener(this));


        AppUtils.loadProfilePhoto(context, profilePhoto);

        // This saved name is also what onPair compares a new name against.
        fullNameText.setText(PrefsHelper.getString(context, "full_name"));

        statusText.setText(statusHelper.getCurrentProfessionalStatus());

        return rootView;
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, so photo or status changes made in ProfilePhoto or
        // ProfessionalStatus show up.
        super.onResume();
        // Set profile photo
        AppUtils.loadProfilePhoto(context, profilePhoto);

        // Set current professional status
        statusText.setText(statusHelper.getCurrentProfessionalStatus());
    }

    // Sends a changed full name to the server when one is received for the FULL_NAME key
    @Override
    public void onPair(String key, final String value) {
        // Keys other than FULL_NAME are ignored.
        if("FULL_NAME".equals(key)) {
            String oldName = PrefsHelper.getString(context, "full_name");
            // An empty name, or one equal to the stored name, sends nothing and leaves the UI
            // unchanged. For example, stored "Ann" with value "Ann" makes no request.
            if (!value.equals("") && !value.equals(oldName)) {
                rootView.findViewById(R.id.ivEditFullName).setVisibility(View.GONE);
                rootView.findViewById(R.id.pbEditFullName).setVisibility(View.VISIBLE);
                // When offline, the else branch shows a toast and restores the edit icon at once
                // without sending a request.
                if (AppUtils.isNetworkAvailable(context)) {
                    String url = "https://app.example/app_api_v8/updateFullName.php";
                    // Both listeners receive this fragment, and the response listener also gets
                    // the new name.
                    Request<String> postRequest = new StringRequest(Request.Method.POST, url,
                            new FullNameResponseListener(this, value),
                            new FullNameErrorListener(this)) {

                        @Override
                        public Map<String, String> getParams() {
                            // Parameters are sent as form fields, and the name is URL-encoded here
                            // before Volley applies its own form encoding.
                            Map<String, String> params = new Hashtable<String, String>();
                            params.put("user_id", userId);
                            params.put("full_name", AppUtils.urlEncode(value));
                            return params;
                        }
                    };
                    // The response is kept out of Volley's cache, so each update goes to the
                    // network.
                    postRequest.setShouldCache(false);
                    postRequest.setRetryPolicy(new RetryPolicy() {
                        // Volley calls retry on its network thread after a timeout or retryable
                        // error, so the UI work is posted to the view's thread. Rethrowing ends
                        // the request, so no second attempt is made.
                        @Override
                        public void retry(VolleyError error) throws VolleyError {
                            rootView.post(() -> {
                                Toast.makeText(context, getResources().getText(R.string.CantUpdateYourNameRightNow), Toast.LENGTH_LONG).show();
                                rootView.findViewById(R.id.pbEditFullName).setVisibility(View.GONE);
                                rootView.findViewById(R.id.ivEditFullName).setVisibility(View.VISIBLE);
                            });
                            throw error;
                        }

                        @Override
                        public int getCurrentTimeout() {
                            // Each attempt waits up to 10000 ms, which is 10 seconds.
                            return 10000;
                        }

                        @Override
                        public int getCurrentRetryCount() {
                            return 10000;
                        }
                    });

                    // The request is queued on the shared queue from PrefsHelper, and the call
                    // returns immediately.
                    PrefsHelper.getRequestQueue(context).add(postRequest);
                } else {
                    Toast.makeText(context, getString(R.string.NoInternetConnection), Toast.LENGTH_LONG).show();
                    rootView.findViewById(R.id.pbEditFullName).setVisibility(View.GONE);
                    rootView.findViewById(R.id.ivEditFullName).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
