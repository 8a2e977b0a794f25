package app.handlers;

import com.belvefen.ui.Initializing;

final public class TokenFetchListener implements d.j.b.b.m.c_2 {

    public final Initializing activity;

    public TokenFetchListener(Initializing activity) {
        this.activity = activity;
    }

    @Override
    final public void a(d.j.b.b.m.h_2 task) {

        if (task.m()) {
            activity.tokenId = (String) task.i();
            c.o.x.a.z(activity.getBaseContext(), "token_id", activity.tokenId);
        }

        // Register the user whether or not a token was received
        activity.registerUser();
    }

}
