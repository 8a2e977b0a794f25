/*
 * Shows a list of user profiles as rows, each with a round profile photo, the full name and the
 * professional status. The constructor keeps the list and builds a layout inflater from the
 * context. RecyclerView then calls getItemCount, creates a holder from the single item layout and
 * binds the profile at each position. Photos are fetched with Glide, which shows the default
 * profile picture while loading or on failure and has every disk cache strategy enabled.
 */
package app.jobs.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvefen.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import app.res.model.UserProfile;

public class JobSeekerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final LayoutInflater layoutInflater;
    /**
     * The list is read directly on every count and bind, so changes to it show up only once the
     * adapter is notified.
     */
    public final List<UserProfile> jobSeekers;

    public JobSeekerAdapter(Context context, List<UserProfile> jobSeekers) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.jobSeekers = jobSeekers;
    }

    public static class JobSeekerViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView photo;
        public TextView name;
        public TextView profession;

        public JobSeekerViewHolder(View itemView) {
            super(itemView);
            photo = (CircleImageView) itemView.findViewById(R.id.ivProfilePhoto);
            name = (TextView) itemView.findViewById(R.id.tvJobSeekerName);
            profession = (TextView) itemView.findViewById(R.id.tvProfession);
        }
    }

    @Override
    public int getItemCount() {
        return jobSeekers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder created for one row is never reused
        // for another; onCreateViewHolder ignores the type and always inflates the same layout.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.job_seeker_item_light, parent, false);
        return new JobSeekerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast always holds because onCreateViewHolder only ever returns a
        // JobSeekerViewHolder.
        JobSeekerViewHolder jobSeekerViewHolder = (JobSeekerViewHolder) holder;
        UserProfile seeker = jobSeekers.get(position);

        // Image request: half-size thumbnail, default photo as placeholder and on error
        RequestBuilder<Drawable> request = Glide.with(context).load(seeker.profilePhoto);
        request.thumbnail(0.5F);
        request
                .placeholder(R.drawable.default_profile_photo)
                .error(R.drawable.default_profile_photo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(jobSeekerViewHolder.photo);

        jobSeekerViewHolder.name.setText(seeker.fullName);
        // The profession line shows the profile's professional status.
        jobSeekerViewHolder.profession.setText(seeker.professionalStatus);
    }
}
