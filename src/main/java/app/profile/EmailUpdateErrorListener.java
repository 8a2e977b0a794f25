/*
 * On any Volley error for the email update, shows a failure toast and swaps the email spinner back
 * to the edit icon. The error is not inspected and no stored value changes.
 */
package app.profile;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class EmailUpdateErrorListener implements Response.ErrorListener {
    public final ContactInfoFragment host;
    public EmailUpdateErrorListener(ContactInfoFragment host){
        this.host = host;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast.makeText( host.context,
                host.getString( R.string.CantUpdateYourEmailRightNow ), Toast.LENGTH_SHORT ).show();
        host.rootView.findViewById(R.id.pbEditEmail).setVisibility( View.GONE );
        host.rootView.findViewById( R.id.ivEditEmail).setVisibility( View.VISIBLE );
    }
}
