package app.handlers;

import com.belvefen.ui.Initializing;

final public class InitErrorListener implements d.a.b.m.a {

    public final Initializing activity;

    public InitErrorListener(Initializing activity) {
        this.activity = activity;
    }

    @Override
    final public void a(d.a.b.r error) {
        activity.showRegistrationFailed();
    }

}
