package app.jobs.ui;

import android.content.Context;
import android.media.MediaPlayer;

import com.belvefen.R;

import app.model.City;

import d.a.b.m;

/**
 * Handles the server reply to a city join or leave: "error", "join", "left", or any other string.
 */
public final class CityJoinResponseListener implements m.b_2 {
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
    public final void a(Object o) {
        // The reply must be a non-null String, otherwise this throws.
        String result = (String) o;
        if (result.equals("error")) {
            Context context = this.parent.this$0.context;
            d.a.a.a.a.v(context, R.string.CantAddThisCityRightNow, context, 1);
            this.holder.progressBar.setVisibility(8);
        } else if (result.equals("join")) {
            CityCheckAdapter.setCityJoined(this.parent.this$0, this.city, true, this.position);
            this.holder.checkbox.setImageResource(R.mipmap.ic_checked);
            this.holder.progressBar.setVisibility(8);
            this.holder.checkbox.setVisibility(0);
            // The sound plays only on a successful join.
            MediaPlayer player = MediaPlayer.create(this.parent.this$0.context, R.raw.pop);
            // 3 is AudioManager.STREAM_MUSIC.
            player.setAudioStreamType(3);
            player.start();
        } else {
            if (result.equals("left")) {
                CityCheckAdapter.setCityJoined(this.parent.this$0, this.city, false, this.position);
                this.holder.checkbox.setImageResource(R.mipmap.ic_unchecked);
            } else {
                // An unrecognised reply shows the same failure message as "error" but, unlike it,
                // restores the checkbox.
                Context context = this.parent.this$0.context;
                d.a.a.a.a.v(context, R.string.CantAddThisCityRightNow, context, 1);
            }
            this.holder.progressBar.setVisibility(8);
            this.holder.checkbox.setVisibility(0);
        }
    }
}
