/*
 * Settings screen that shows the stored full name and profile photo, applies bundled fonts to two
 * labels and turns each row into a debounced link. The account, profile, contact and about rows
 * start their own activities. The invite row sends a plain-text share intent with a localized
 * message followed by a store link. The name and photo load in onCreateView and again in onResume.
 */
package app.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.click.DebouncedClickListener;
import app.offers.AppUtils;
import com.belvefen.R;
import com.belvefen.ui.About;
import com.belvefen.ui.Account;
import com.belvefen.ui.ContactUs;
import com.belvefen.ui.ProfileTab;
import androidx.fragment.app.Fragment;
import app.prefs.PrefsHelper;

public class SettingsFragment extends Fragment {

    public TextView nameView;
    public ImageView photoView;
    public View rootView;
    /**
     * Taken from the inflated view in onCreateView. The click listeners and onResume use it, and
     * onResume always runs after onCreateView in the fragment lifecycle.
     */
    public Context context;

    /**
     * Repeats the photo and name load from onCreateView, so values stored since the view was built appear
     * whenever onResume runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppUtils.loadProfilePhoto( context, photoView );
        nameView.setText(PrefsHelper.getString( context, "full_name" ));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        context = rootView.getContext();
        nameView = rootView.findViewById( R.id.tvFullName );
        photoView = rootView.findViewById(R.id.iv_user_pic);
        AppUtils.loadProfilePhoto( context, photoView );
        // The same two loads as in onResume, so on first display both run.
        nameView.setText(PrefsHelper.getString( context, "full_name" ));

        // Both fonts are loaded from assets each time the view is built, and
        // Typeface.createFromAsset throws if a file is absent.
        Typeface poweredTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Apricity.otf");
        Typeface logoTypeface = Typeface.createFromAsset( context.getAssets(), "fonts/Klavika.otf" );
        TextView tvPowered = rootView.findViewById(R.id.tvPowered);
        TextView tvLogo = rootView.findViewById(R.id.tvLogo);
        tvPowered.setTypeface( poweredTypeface );
        tvLogo.setTypeface( logoTypeface );



        // Each navigation row starts an explicit intent for one screen through the fragment's
        // startActivity.
        rootView.findViewById( R.id.lytAccount ).setOnClickListener( new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent( context, Account.class);
                startActivity( intent );
            }
        });

        rootView.findViewById( R.id.btnViewProfile ).setOnClickListener( new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent( context, ProfileTab.class );
                startActivity(intent);
            }
        });

        rootView.findViewById( R.id.lytInviteFriend ).setOnClickListener( new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The trailing newline puts the store link, which is appended to the message, on its
                // own line after the localized text.
                String invitationMessage = getString( R.string.InviteMessage )+"\n";
                String downloadURL = "https://play.google.com/store/apps/details?id=com.example.app";
                String text = invitationMessage + downloadURL;

                // No component is set, so the system resolves any app that accepts text/plain. If
                // none is installed, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT,
                        text);
                intent.setType("text/plain");
                startActivity( intent );
            }
        });

        rootView.findViewById( R.id.lytContactUs ).setOnClickListener( new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent( context, ContactUs.class );
                startActivity( intent);
            }
        });

        rootView.findViewById( R.id.lytAppInfo ).setOnClickListener( new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent( context, About.class );
                startActivity( intent );
            }
        });

        return rootView;

    }

}
