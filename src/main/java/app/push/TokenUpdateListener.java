package app.push;

import com.belvefen.services.MyFirebaseMessagingService;

import com.android.volley.Response;
import app.prefs.PrefsHelper;

public final class TokenUpdateListener implements Response.Listener<String> {
    public final MyFirebaseMessagingService service;

    public TokenUpdateListener(MyFirebaseMessagingService service) {
        this.service = service;
    }

    @Override
    public final void onResponse(String response) {
        // Any reply other than exactly "ok" leaves update_my_token_id_required as it was.
        // A successful upload clears the pending token update flag.
        if (response.equals("ok")) {
            PrefsHelper.putBoolean(this.service.getBaseContext(), "update_my_token_id_required", Boolean.FALSE);
        }
    }
}
