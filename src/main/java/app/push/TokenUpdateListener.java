package app.push;

import com.belvefen.services.MyFirebaseMessagingService;

import d.a.b.m;

public final class TokenUpdateListener implements m.b_2 {
    public final MyFirebaseMessagingService service;

    public TokenUpdateListener(MyFirebaseMessagingService service) {
        this.service = service;
    }

    @Override
    public final void a(Object o) {
        // Any reply other than exactly "ok" leaves update_my_token_id_required as it was.
        String response = (String) o;
        // A successful upload clears the pending token update flag.
        if (response.equals("ok")) {
            c.o.x.a.v(this.service.getBaseContext(), "update_my_token_id_required", Boolean.FALSE);
        }
    }
}
