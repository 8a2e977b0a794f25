/*
 * On any Volley error for the city update, shows a failure toast and puts the city edit icon back
 * in place of the spinner that CityChangeResultCallback showed before sending. The error itself is
 * not inspected and nothing is stored.
 */
package app.profile;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class CityUpdateErrorListener implements Response.ErrorListener {
    public final ContactInfoFragment host;
    public CityUpdateErrorListener(ContactInfoFragment host){
        this.host = host;
    }
    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast.makeText( host.context,
                host.getString( R.string.CantUpdateCurrentCityRightNow ), Toast.LENGTH_SHORT ).show();
        host.rootView.findViewById(R.id.pbEditCity).setVisibility( View.GONE );
        host.rootView.findViewById( R.id.ivEditCity).setVisibility( View.VISIBLE );
    }
}
