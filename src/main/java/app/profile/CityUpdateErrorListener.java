package app.profile;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;

/**
 * A failed city update shows a short toast and swaps the spinner back to the edit icon.
 */
public final class CityUpdateErrorListener implements d.a.b.m.a {
    public final ContactInfoFragment host;
    public CityUpdateErrorListener(ContactInfoFragment host){
        this.host = host;
    }
    @Override
    public final void a(d.a.b.r cityIdErrorResponse) {
        Toast.makeText( host.context,
                host.F( R.string.CantUpdateCurrentCityRightNow ), Toast.LENGTH_SHORT ).show();
        host.rootView.findViewById(R.id.pbEditCity).setVisibility( View.GONE );
        host.rootView.findViewById( R.id.ivEditCity).setVisibility( View.VISIBLE );
    }
}
