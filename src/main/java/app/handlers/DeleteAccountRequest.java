package app.handlers;

import com.belvefen.ui.DeleteMyAccount;

import java.util.Hashtable;
import java.util.Map;

import app.offers.AppUtils;

/*
|-------------------------------------------------------------------------------
| Delete my account REQUEST
|-------------------------------------------------------------------------------
|
|
*/
public class DeleteAccountRequest extends d.a.b.t.g_2 {

    public final DeleteMyAccount.DeleteAccountTask owner;

    public DeleteAccountRequest(DeleteMyAccount.DeleteAccountTask owner, int method, String url, d.a.b.m.b_2 listener,
                                d.a.b.m.a errorListener) {
        super(method, url, listener, errorListener);

        this.owner = owner;
    }

    @Override
    public Map<String, String> i() {

        Hashtable<String, String> params = new Hashtable<String, String>();

        params.put("user_id", AppUtils.getUserId(owner.activity.getBaseContext()));

        return params;
    }

}
