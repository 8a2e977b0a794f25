package app.jobs.ui;

import android.content.Context;
import android.media.MediaPlayer;

import com.belvefen.R;

import app.model.JobCategory;

import d.a.b.m;

/**
 * Handles the server reply to a category join or leave: "error", "join", "left", or any other
 * string.
 */
public final class CategoryJoinResponseListener implements m.b_2 {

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
    public final void a(Object response) {
        // The reply must be a non-null String, otherwise this throws.
        String result = (String) response;
        if (result.equals("error")) {
            Context context = this.parent.this$0.context;
            d.a.a.a.a.v(context, R.string.CantAddThisCategoryRightNow, context, 1);
            this.holder.progressBar.setVisibility(8);
        } else if (result.equals("join")) {
            JobCategoryCheckAdapter.setCategoryJoined(this.parent.this$0, this.category, true, this.position);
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
                JobCategoryCheckAdapter.setCategoryJoined(this.parent.this$0, this.category, false, this.position);
                this.holder.checkbox.setImageResource(R.mipmap.ic_unchecked);
            } else {
                // An unrecognised reply shows the same failure message as "error" but, unlike it,
                // restores the checkbox.
                Context context = this.parent.this$0.context;
                d.a.a.a.a.v(context, R.string.CantAddThisCategoryRightNow, context, 1);
            }
            this.holder.progressBar.setVisibility(8);
            this.holder.checkbox.setVisibility(0);
        }
    }
}
