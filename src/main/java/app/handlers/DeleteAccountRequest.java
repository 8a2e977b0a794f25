/*
 * Volley string request for deleting the account, whose body carries the current user's id. It
 * keeps the button listener that started it so the id can be read through that screen's context
 * when Volley asks for the parameters.
 */
package app.handlers;

import com.belvefen.ui.DeleteMyAccount;

import java.util.Hashtable;
import java.util.Map;

import app.offers.AppUtils;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

/*
|-------------------------------------------------------------------------------
| Delete my account REQUEST
|-------------------------------------------------------------------------------
|
|
*/
public class DeleteAccountRequest extends StringRequest {

    public final DeleteMyAccount.DeleteButtonListener owner;

    public DeleteAccountRequest(DeleteMyAccount.DeleteButtonListener owner, int method, String url, Response.Listener<String> listener,
                                Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);

        this.owner = owner;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {

        // Hashtable refuses null values, so a null user id from AppUtils.getUserId would throw
        // NullPointerException here.
        Hashtable<String, String> params = new Hashtable<String, String>();

        params.put("user_id", AppUtils.getUserId(owner.activity.getBaseContext()));

        return params;
    }

}
