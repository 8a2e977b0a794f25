/*
 * Volley success callback for a category join or leave request that reads a plain-text reply.
 * "join" and "left" update the adapter's item at the stored position and set the matching checkbox
 * icon. "error" and any other reply show the failure toast instead. In every branch the row's
 * progress bar is hidden and its checkbox shown again.
 */
package app.jobs.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.belvefen.R;

import app.res.model.JobCategory;

import com.android.volley.Response;

public final class CategoryJoinResponseListener implements Response.Listener<String> {

    public final JobCategoryCheckAdapter.ClickListener parent;
    public final JobCategoryCheckAdapter.JobCategoryCheckViewHolder holder;
    public final JobCategory category;
    public final int position;

    public CategoryJoinResponseListener(JobCategoryCheckAdapter.ClickListener parent, JobCategoryCheckAdapter.JobCategoryCheckViewHolder holder, JobCategory category, int position) {
        this.parent = parent;
        this.holder = holder;
        this.category = category;
        this.position = position;
    }

    @Override
    public final void onResponse(String result) {
        // The comparisons are exact and case-sensitive, so a reply such as "Join" or "join " falls
        // through to the unrecognised branch.
        if (result.equals("error")) {
            Context context = this.parent.adapter.context;
            Toast.makeText(context, context.getString(R.string.CantAddThisCategoryRightNow), Toast.LENGTH_LONG).show();
            this.holder.progressBar.setVisibility(View.GONE);
            this.holder.checkbox.setVisibility(View.VISIBLE);
        } else if (result.equals("join")) {
            // replaceItem is given true, marking the category as joined at the position captured
            // when this listener was built. The checked icon is then set to match.
            JobCategoryCheckAdapter.replaceItem(this.parent.adapter, this.category, true, this.position);
            this.holder.checkbox.setImageResource(R.mipmap.ic_checked);
            this.holder.progressBar.setVisibility(View.GONE);
            this.holder.checkbox.setVisibility(View.VISIBLE);
            // Only a join plays the pop sound. Each join creates its own player, and the
            // completion listener releases it once playback ends.
            MediaPlayer player = MediaPlayer.create(this.parent.adapter.context, R.raw.pop);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        } else {
            if (result.equals("left")) {
                // A leave passes false to replaceItem and switches to the unchecked icon, without
                // a sound.
                JobCategoryCheckAdapter.replaceItem(this.parent.adapter, this.category, false, this.position);
                this.holder.checkbox.setImageResource(R.mipmap.ic_unchecked);
            } else {
                // An unrecognised reply shows the same failure message as "error" and, like it,
                // restores the checkbox.
                Context context = this.parent.adapter.context;
                Toast.makeText(context, context.getString(R.string.CantAddThisCategoryRightNow), Toast.LENGTH_LONG).show();
            }
            this.holder.progressBar.setVisibility(View.GONE);
            this.holder.checkbox.setVisibility(View.VISIBLE);
        }
    }
}
