/*
 * Handles the server reply to a link update. Only the exact body "ok" counts as success. Any other
 * text, including whitespace around it, shows a failure toast. On both paths the link spinner is
 * hidden and the edit icon restored.
 */
package app.profile;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.android.volley.Response;
import app.prefs.PrefsHelper;

public final class LinkUpdateResponseListener implements Response.Listener<String> {
    public final ContactInfoFragment host;
    public final String link;
    public LinkUpdateResponseListener(ContactInfoFragment host, String link){
        this.host = host;
        this.link = link;
    }

    @Override
    public final void onResponse(String response) {
        if (response.equals("ok")) {
            // The text view is filled from the value just written, not from link directly. The
            // sound plays only for a non-empty link, so clearing the link is silent.
            PrefsHelper.putString( host.context, "link", link );
            host.linkText.setText(PrefsHelper.getString( host.context, "link" ));
            if (!link.equals("")) {
                host.player.start();
            }
            host.refreshViews();
        } else {
            Toast.makeText( host.context,
                    host.getString( R.string.CantUpdateYourURLLinkRightNow ), Toast.LENGTH_SHORT).show();
        }
        host.rootView.findViewById(R.id.pbEditLink).setVisibility( View.GONE );
        host.rootView.findViewById(R.id.ivEditLink).setVisibility(View.VISIBLE);
    }
}
