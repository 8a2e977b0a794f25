/*
 * Parses the job-seekers reply, maps each entry to a UserProfile through DataMapper, appends the
 * profiles to the screen's list and refreshes it. An empty body or the literal "error" changes
 * nothing.
 */
package app.handlers;

import com.android.volley.Response;
import com.belvefen.ui.JobSeekers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.DataMapper;
import app.res.model.UserProfile;

public final class JobSeekersResponse implements Response.Listener {
    public final JobSeekers seekers;

    public JobSeekersResponse(JobSeekers seekers) {
        this.seekers = seekers;
    }

    @Override
    public final void onResponse(Object reply) {
        String response = (String) reply;
        if (!response.equals("") && !response.equals("error")) {
            try {
                JSONArray seekerEntries = new JSONObject(response).getJSONArray("job_seekers");
                for (int i = 0; i < seekerEntries.length(); i++) {
                    UserProfile profile = DataMapper.profileFromJson(seekerEntries.getJSONObject(i));
                    // Entries are appended without clearing, so a second reply adds to the
                    // existing list. An entry that fails to parse jumps to the catch, which leaves
                    // the earlier entries added but the adapter not notified.
                    this.seekers.seekers.add(profile);
                }
                this.seekers.seekersAdapter.notifyDataSetChanged();
                this.seekers.seekersList.hideShimmerAdapter();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
