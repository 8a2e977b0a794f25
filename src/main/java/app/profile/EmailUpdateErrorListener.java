package app.profile;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;

/**
 * A failed email update shows a short toast and swaps the progress spinner back to the edit icon.
 */
public final class EmailUpdateErrorListener implements d.a.b.m.a {
    public final ContactInfoFragment host;
    public EmailUpdateErrorListener(ContactInfoFragment host){
        this.host = host;
    }
    @Override
    public final void a(d.a.b.r objectiveErrorResponse) {
        Toast.makeText( host.context,
                host.F( R.string.CantUpdateYourEmailRightNow ), Toast.LENGTH_SHORT ).show();
        host.rootView.findViewById(R.id.pbEditEmail).setVisibility( View.GONE );
        host.rootView.findViewById( R.id.ivEditEmail).setVisibility( View.VISIBLE );
    }
}
