/*
 * Lists job categories in the dark row layout, each row with a round logo loaded by Glide and the
 * category's name. The adapter itself only displays rows. A tap goes through
 * JobCategoryPreviewClickListener to the JobCategoryCallback given to the constructor, which
 * receives the tapped JobCategory.
 */
package app.jobs.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvefen.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.callbacks.JobCategoryCallback;
import app.res.model.JobCategory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DarkJobCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final LayoutInflater inflater;
    public Context context;
    public final List<JobCategory> items;
    /**
     * Receives onJobCategory for the tapped category; JobCategoryPreviewClickListener reads it
     * from this field.
     */
    public final JobCategoryCallback listener;


    public DarkJobCategoryAdapter(Context context,
                                  List<JobCategory> items,
                                  JobCategoryCallback listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The position serves as the view type, so every row gets its own type and a holder is only
     * reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new DarkJobCategoryViewHolder(inflater.inflate(R.layout.job_category_item_dark, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DarkJobCategoryViewHolder) {
            DarkJobCategoryViewHolder viewHolder = (DarkJobCategoryViewHolder) holder;

            final JobCategory item = items.get(position);

            // thumbnail(0.5f) asks for a half-size preview first. The loading picture shows while
            // the logo loads and also when it fails. DiskCacheStrategy.ALL keeps both the source
            // and the decoded image on disk.
            RequestBuilder<Drawable> request = Glide.with(context).load(item.logo);
            request.thumbnail(0.5f);
            request.placeholder(R.drawable.default_picture_loading)
                    .error(R.drawable.default_picture_loading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.photo);

            viewHolder.nameView.setText(item.name);

            // The listener captures the item rather than the position, so it reports the category
            // that was bound at that moment.
            viewHolder.container.setOnClickListener(new JobCategoryPreviewClickListener(this, item));
        }
    }

    /**
     * Holds the row's container, logo and name views, found by id in job_category_item_dark.
     */
    public static class DarkJobCategoryViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public CircleImageView photo;
        public TextView nameView;

        public DarkJobCategoryViewHolder(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(R.id.lytGroupItem);
            photo = (CircleImageView) itemView.findViewById(R.id.ivGroupPhoto);
            nameView = (TextView) itemView.findViewById(R.id.tvCategoryName);
        }
    }
}
