/*
 * Shows the user's gender, birth year and relationship status from stored preferences and lets
 * each be edited through a picker dialog. onCreateView finds the views, makes the fragment its own
 * PairCallback and gives each row a click listener; each listener opens a dialog with that
 * callback, so a choice comes back to onPair. onPair skips unchanged values, swaps the row's edit
 * icon for a spinner and posts the new value through Volley, or restores the icon when offline.
 * Each request has its own retry policy that shows a field-specific toast and restores the icon,
 * and refreshInfoViews redraws all three rows from preferences.
 */
package app.profile;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Hashtable;
import java.util.Map;

import app.callbacks.PairCallback;
import app.offers.AppUtils;
import app.profile.edit.SelectBirthyearDialog;
import app.profile.edit.SelectGenderDialog;
import app.profile.edit.SelectRelationshipStatusDialog;
import com.belvefen.R;
import androidx.fragment.app.Fragment;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.prefs.PrefsHelper;

public class BasicInfoFragment extends Fragment implements PairCallback {

    /**
     * The inflated layout. Every findViewById here and in the retry policies goes through it, so
     * it must be set before onPair or refreshInfoViews runs.
     */
    public View rootView;

    public TextView genderText;
    public TextView relationshipText;
    public TextView birthText;
    /**
     * Each of the three dialog fields is set by its row's click listener to the dialog it last
     * showed, and stays null until then.
     */
    public SelectGenderDialog genderDialog = null;
    public SelectRelationshipStatusDialog relationshipDialog = null;
    public SelectBirthyearDialog birthDialog = null;
    /**
     * Points at this fragment once onCreateView runs. The click listeners pass it to the dialogs
     * they open.
     */
    public PairCallback callback;
    /**
     * Read once in onCreateView and sent as user_id with every update request.
     */
    public String userId;
    public ImageView birthIcon;
    public ImageView relationshipIcon;
    public ImageView genderIcon;
    public MediaPlayer chime;
    /**
     * The inflated view's context, used for preferences, toasts, strings checks and the request
     * queue.
     */
    public Context context;

    public BasicInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_basic_info, container, false);
        context = rootView.getContext();
        // Must be set before the click listeners below can fire, because they pass owner.callback
        // to each dialog; dialog results then arrive in onPair.
        callback = this;
        userId = AppUtils.getUserId(context);

        //preload chime song
        chime = MediaPlayer.create( context, R.raw.complete );
        // MediaPlayer.create returns a player that is already prepared, or null if the resource
        // can't be opened, in which case this call throws NullPointerException.
        chime.setAudioStreamType( AudioManager.STREAM_MUSIC );

        genderIcon = rootView.findViewById( R.id.ivGender );
        genderText = rootView.findViewById(R.id.tvGender);

        birthIcon = rootView.findViewById( R.id.ivBirth );
        birthText = rootView.findViewById(R.id.tvBirth);

        relationshipIcon = rootView.findViewById( R.id.ivRelationship );
        relationshipText = rootView.findViewById( R.id.tvRelationship );

        // Each row listener is debounced and keeps a reference to this fragment so it can open its
        // dialog and store it in the matching field.
        rootView.findViewById( R.id.lytGender ).setOnClickListener(new GenderClickListener(this));

        rootView.findViewById(R.id.lytBirth).setOnClickListener(new BirthyearClickListener(this));

        rootView.findViewById(R.id.lytRelationshipStatus).setOnClickListener(new RelationshipClickListener(this));

        // Runs only after every icon and text view above has been found, since it writes to all of
        // them.
        refreshInfoViews();

        return rootView;

    }

    /**
     * key selects the field and value carries the new value as text. An
     * unchanged value returns early, with no spinner and no request. Unknown identifiers are
     * ignored.
     */
    @Override
    public void onPair(String key, String value) {
        Request<String> request;

        switch(key){

            case "GENDER" : {
                // Gender is compared and posted as the raw string, while the other two fields are
                // parsed to int for the comparison but posted as the original text.
                final String gender = value;
                // Picking the gender that is already saved ends here, with the row untouched and
                // no request.
                if (gender.equals(PrefsHelper.getString( context, "gender" ))) {
                    return;
                }
                // The icon is hidden and the spinner shown before the network check, so the
                // offline branch below has to swap them back itself.
                rootView.findViewById( R.id.ivEditGender ).setVisibility(View.GONE);
                rootView.findViewById( R.id.pbEditGender ).setVisibility(View.VISIBLE);
                if (AppUtils.isNetworkAvailable(context)) {
                    // Posts user_id and gender as form fields. GenderUpdateListener gets the new
                    // gender for the success path and GenderErrorListener handles failures.
                    request = new StringRequest(Request.Method.POST,
                            "https://app-backend.example/app_api_v8/updateGender.php",
                            new GenderUpdateListener(this, gender),
                            new GenderErrorListener(this)) {
                        @Override
                        public Map<String, String> getParams() {
                            // Hashtable throws NullPointerException on a null value. userId, read
                            // in onCreateView, and the new value must both be non-null when the request
                            // builds its parameters.
                            Map<String, String> params = new Hashtable<>();
                            params.put("user_id", userId);
                            params.put("gender", gender);
                            return params;
                        }
                    };
                    // The response is not stored in Volley's cache.
                    request.setShouldCache(false);
                    // If retry() is reached, this policy shows the gender failure toast and restores
                    // the gender edit icon.
                    request.setRetryPolicy(new BasicInfoRetryPolicy(BasicInfoFragment.this));
                    // Requests in the queue run off the main thread, and Volley delivers their
                    // responses and errors back on the main thread.
                    PrefsHelper.getRequestQueue(context).add( request );
                } else {
                    Toast.makeText(context, getString( R.string.NoInternetConnection),
                            Toast.LENGTH_LONG).show();
                    rootView.findViewById( R.id.pbEditGender ).setVisibility(View.GONE);
                    rootView.findViewById( R.id.ivEditGender ).setVisibility(View.VISIBLE);
                }
                break;
            }

            case "BIRTHYEAR" : {
                // A non-numeric value throws NumberFormatException here, before any view changes.
                // For value "1990" with 1990 already stored, the method returns at the check below
                // without a request.
                final int yearOfBirth = Integer.parseInt( value );
                int preyear = PrefsHelper.getInt( context,
                        "year_of_birth");
                if (yearOfBirth == preyear) {
                    return;
                }
                rootView.findViewById( R.id.ivEditBirth ).setVisibility(View.GONE);
                rootView.findViewById( R.id.pbEditBirth ).setVisibility(View.VISIBLE);
                if (AppUtils.isNetworkAvailable(context)) {
                    request = new StringRequest(Request.Method.POST,
                            "https://app-backend.example/app_api_v8/updateBirthyear.php",
                            new YearOfBirthUpdateListener(this, value),
                            new YearOfBirthErrorListener(this)) {
                        @Override
                        public Map<String, String> getParams() {
                            Map<String, String> params = new Hashtable<>();
                            params.put("user_id", userId);
                            params.put("birthyear", value);
                            return params;
                        }
                    };
                    request.setShouldCache(false);
                    // Unlike the gender and relationship policies, this one reports a retry count
                    // of 5.
                    request.setRetryPolicy(new BirthyearRetryPolicy(BasicInfoFragment.this));
                    PrefsHelper.getRequestQueue(context).add( request );
                } else {
                    Toast.makeText(context, getString( R.string.NoInternetConnection),
                            Toast.LENGTH_LONG).show();
                    rootView.findViewById( R.id.pbEditBirth ).setVisibility(View.GONE);
                    rootView.findViewById( R.id.ivEditBirth ).setVisibility(View.VISIBLE);
                }
                break;
            }

            case "RELATIONSHIP_STATUS" : {
                // Parsed like the birth year, so a non-numeric value throws NumberFormatException
                // before the comparison with the stored code.
                final int relationshipStatus = Integer.parseInt( value );
                int preRelationship = PrefsHelper.getInt( context,
                        "relationship_status");
                if (relationshipStatus == preRelationship) {
                    return;
                }
                rootView.findViewById( R.id.ivEditRelationship ).setVisibility(View.GONE);
                rootView.findViewById( R.id.pbEditRelationship ).setVisibility(View.VISIBLE);
                if (AppUtils.isNetworkAvailable(context)) {
                    request = new StringRequest(Request.Method.POST,
                            "https://app-backend.example/app_api_v8/updateRelationshipStatus.php",
                            new RelationshipUpdateListener(this, value),
                            new RelationshipErrorListener(this)) {
                        @Override
                        public Map<String, String> getParams() {
                            Map<String, String> params = new Hashtable<>();
                            params.put("user_id", userId);
                            params.put("relationship_status", value);
                            return params;
                        }
                    };
                    request.setShouldCache(false);
                    request.setRetryPolicy(new RelationshipRetryPolicy(BasicInfoFragment.this));
                    PrefsHelper.getRequestQueue(context).add( request );
                }else {
                    Toast.makeText(context, getString( R.string.NoInternetConnection),
                            Toast.LENGTH_LONG).show();
                    rootView.findViewById( R.id.pbEditRelationship ).setVisibility(View.GONE);
                    rootView.findViewById( R.id.ivEditRelationship ).setVisibility(View.VISIBLE);
                }
                break;
            }

            default: {
                break;
            }

        }

    }

    /**
     * The gender request's policy: getCurrentTimeout() and getCurrentRetryCount() return 10000. retry() shows the gender failure toast
     * and swaps the spinner back to the edit icon.
     */
    private class BasicInfoRetryPolicy implements RetryPolicy {

        /**
         * The argument is not kept. The class is inner, so retry() reaches rootView and context
         * through the enclosing fragment.
         */
        public BasicInfoRetryPolicy(BasicInfoFragment basicInfoFragment) {
        }

        @Override
        public int getCurrentTimeout() {
            int socketTimeout = 10000;
            return socketTimeout;
        }

        @Override
        public int getCurrentRetryCount() {
            // retry() below never reads this count and throws on its first call, so the request
            // gets a single attempt.
            return 10000;
        }

        @Override
        public void retry(VolleyError error) throws VolleyError {
            // Volley calls retry() on its network thread, so the toast and view changes are posted
            // to the UI thread through rootView.
            rootView.post(() -> {
                Toast.makeText(context, getString( R.string.CantUpdateYourGenderRightNow), Toast.LENGTH_SHORT).show();
                rootView.findViewById( R.id.pbEditGender).setVisibility( View.GONE );
                rootView.findViewById( R.id.ivEditGender).setVisibility( View.VISIBLE );
            });
            // Rethrowing ends the request, and Volley then hands the error to the request's error
            // listener.
            throw error;
        }
    }
    /**
     * Same as BasicInfoRetryPolicy, except that retry() reports and restores the relationship row.
     */
    private class RelationshipRetryPolicy implements RetryPolicy {

        public RelationshipRetryPolicy(BasicInfoFragment basicInfoFragment) {
        }

        @Override
        public int getCurrentTimeout() {
            int socketTimeout = 10000;
            return socketTimeout;
        }

        @Override
        public int getCurrentRetryCount() {
            return 10000;
        }

        @Override
        public void retry(VolleyError error) throws VolleyError {
            // Posted to the UI thread for the same reason as in BasicInfoRetryPolicy, since
            // retry() runs on Volley's network thread.
            rootView.post(() -> {
                Toast.makeText(context, getString( R.string.CantUpdateYourRelationshipStatusRightNow), Toast.LENGTH_SHORT).show();
                rootView.findViewById( R.id.pbEditRelationship).setVisibility( View.GONE );
                rootView.findViewById( R.id.ivEditRelationship).setVisibility( View.VISIBLE );
            });
            throw error;
        }
    }
    /**
     * getCurrentTimeout() returns 10000 and getCurrentRetryCount() returns 5. retry() reports the birth year failure and restores the
     * birth row.
     */
    private class BirthyearRetryPolicy implements RetryPolicy {
        public BirthyearRetryPolicy(BasicInfoFragment basicInfoFragment) {
        }
        @Override
        public int getCurrentTimeout() {
            int socketTimeout = 10000;
            return socketTimeout;
        }

        @Override
        public int getCurrentRetryCount() {
            return 5;
        }

        @Override
        public void retry(VolleyError error) throws VolleyError {
            rootView.post(() -> {
                Toast.makeText(context, getString(R.string.CantUpdateYourYearOfBirthRightNow),
                        Toast.LENGTH_SHORT).show();
                rootView.findViewById(R.id.pbEditBirth).setVisibility(View.GONE);
                rootView.findViewById(R.id.ivEditBirth).setVisibility(View.VISIBLE);
            });
            throw error;
        }
    }

    /**
     * Each row has two states. With no stored value it shows the add-data icon and the add prompt
     * and hides the info block and edit icon. Otherwise it shows the value and the edit icon. It
     * only reads preferences, so calling it again after a stored value changes redraws the rows.
     */
    public void refreshInfoViews() {
        String gender = PrefsHelper.getString(context, "gender");
        // An empty stored gender means none is set. A set value is shown through
        // AppUtils.genderLabel, not as the raw stored string.
        if (gender.equals("")) {
            genderIcon.setImageResource(R.mipmap.ic_add_data);
            rootView.findViewById(R.id.lytGenderInfo).setVisibility(View.GONE);
            rootView.findViewById( R.id.tvAddGender).setVisibility(View.VISIBLE);
            rootView.findViewById( R.id.ivEditGender).setVisibility(View.GONE);
        } else {
            genderIcon.setImageResource(R.mipmap.ic_gender);
            genderText.setText(AppUtils.genderLabel(context, gender));
            rootView.findViewById( R.id.tvAddGender).setVisibility(View.GONE);
            rootView.findViewById(R.id.lytGenderInfo).setVisibility(View.VISIBLE);
            rootView.findViewById( R.id.ivEditGender).setVisibility(View.VISIBLE);
        }
        int yearOfBirth = PrefsHelper.getInt( context, "year_of_birth");
        // 0 marks an unset year. A stored 1990, for example, is shown as the text "1990".
        if (yearOfBirth == 0) {
            birthIcon.setImageResource(R.mipmap.ic_add_data);
            rootView.findViewById(R.id.lytBirthInfo).setVisibility(View.GONE);
            rootView.findViewById( R.id.tvAddYourBirth).setVisibility(View.VISIBLE);
            rootView.findViewById( R.id.ivEditBirth).setVisibility(View.GONE);
        } else {
            birthIcon.setImageResource(R.mipmap.ic_birthyear);
            birthText.setText(String.valueOf(yearOfBirth));
            rootView.findViewById( R.id.tvAddYourBirth).setVisibility(View.GONE);
            rootView.findViewById(R.id.lytBirthInfo).setVisibility(View.VISIBLE);
            rootView.findViewById( R.id.ivEditBirth).setVisibility(View.VISIBLE);
        }
        int relationshipStatus = PrefsHelper.getInt( context, "relationship_status");
        // 0 marks an unset status. Other codes are turned into text by
        // AppUtils.maritalStatusLabel.
        if (relationshipStatus == 0) {
            relationshipIcon.setImageResource(R.mipmap.ic_add_data);
            rootView.findViewById(R.id.lytRelationshipInfo).setVisibility(View.GONE);
            rootView.findViewById( R.id.tvAddYourRelationship).setVisibility(View.VISIBLE);
            rootView.findViewById( R.id.ivEditRelationship).setVisibility(View.GONE);
        } else {
            relationshipIcon.setImageResource(R.mipmap.ic_relationship_status);
            relationshipText.setText(AppUtils.maritalStatusLabel(context, relationshipStatus));
            rootView.findViewById( R.id.tvAddYourRelationship).setVisibility(View.GONE);
            rootView.findViewById(R.id.lytRelationshipInfo).setVisibility(View.VISIBLE);
            rootView.findViewById( R.id.ivEditRelationship).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
