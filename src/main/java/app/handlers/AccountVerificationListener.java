/*
 * Handles the account verification reply. The reply "error" schedules an offer refresh. Otherwise
 * the reply is parsed as JSON, and the "uuid" of the first "data" entry is compared with the one
 * stored in preferences. A match schedules a refresh. A mismatch opens UUIDVerificationMessage and
 * finishes MainActivity. JSON errors are only printed.
 */
package app.handlers;

import android.content.Intent;

import com.belvefen.ui.UUIDVerificationMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Response;
import app.prefs.PrefsHelper;

public final class AccountVerificationListener implements Response.Listener<String> {

    public final AccountSyncThread thread;

    public AccountVerificationListener(AccountSyncThread syncThread) {
        thread = syncThread;
    }

    @Override
    public final void onResponse(String response) {
        if (response.equals("error")) {
            thread.activity.scheduleOfferRefresh();
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray array = jsonObject.getJSONArray("data");
            String uuid;

            // An empty "data" array falls through with no refresh and no screen change.
            if (array.length() > 0) {
                try {
                    uuid = array.getJSONObject(0).getString("uuid");

                    // Compared with the stored value via equals, so the stored "uuid" must be
                    // non-null.
                    if (!PrefsHelper.getString(thread.activity.getBaseContext(), "uuid").equals(uuid)) {
                        Intent i = new Intent(thread.activity, UUIDVerificationMessage.class);
                        thread.activity.startActivity(i);
                        thread.activity.finish();
                    } else {
                        thread.activity.scheduleOfferRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
