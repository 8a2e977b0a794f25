/*
 * Volley success callback for a city join or leave request that reads a plain-text reply. "join"
 * and "left" update the adapter's city at the stored position and set the matching checkbox icon.
 * "error" and any other reply show the failure toast. In every branch the progress bar is hidden
 * and the checkbox shown again.
 */
package app.jobs.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.belvefen.R;

import app.res.model.City;

import com.android.volley.Response;

public final class CityJoinResponseListener implements Response.Listener<String> {
    public final CityCheckAdapter.ClickListener parent;
    public final CityCheckAdapter.CityViewHolder holder;
    public final City city;
    public final int position;

    public CityJoinResponseListener(CityCheckAdapter.ClickListener parent, CityCheckAdapter.CityViewHolder holder, City city, int position) {
        this.parent = parent;
        this.holder = holder;
        this.city = city;
        this.position = position;
    }

    @Override
    public final void onResponse(String result) {
        // The matches are exact and case-sensitive, so any other spelling falls through to the
        // unrecognised branch.
        if (result.equals("error")) {
            Context context = this.parent.adapter.context;
            Toast.makeText(context, context.getString(R.string.CantAddThisCityRightNow), Toast.LENGTH_LONG).show();
            this.holder.progressBar.setVisibility(View.GONE);
            this.holder.checkbox.setVisibility(View.VISIBLE);
        } else if (result.equals("join")) {
            // replaceItem is given true, marking the city as joined at the position captured when
            // this listener was built. The checked icon is then set to match.
            CityCheckAdapter.replaceItem(this.parent.adapter, this.city, true, this.position);
            this.holder.checkbox.setImageResource(R.mipmap.ic_checked);
            this.holder.progressBar.setVisibility(View.GONE);
            this.holder.checkbox.setVisibility(View.VISIBLE);
            // Only a join plays the pop sound. Each join creates its own player, and the
            // completion listener releases it when playback ends.
            MediaPlayer player = MediaPlayer.create(this.parent.adapter.context, R.raw.pop);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        } else {
            if (result.equals("left")) {
                // A leave passes false and switches to the unchecked icon, with no sound.
                CityCheckAdapter.replaceItem(this.parent.adapter, this.city, false, this.position);
                this.holder.checkbox.setImageResource(R.mipmap.ic_unchecked);
            } else {
                // An unrecognised reply shows the same failure message as "error" and, like it,
                // restores the checkbox.
                Context context = this.parent.adapter.context;
                Toast.makeText(context, context.getString(R.string.CantAddThisCityRightNow), Toast.LENGTH_LONG).show();
            }
            this.holder.progressBar.setVisibility(View.GONE);
            this.holder.checkbox.setVisibility(View.VISIBLE);
        }
    }
}
