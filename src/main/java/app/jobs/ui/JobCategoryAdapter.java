/*
 * Single-choice list of job categories that can be narrowed by a text query. items is the full
 * list and filteredItems is the list currently shown. getFilter returns a CategoryFilter that
 * replaces filteredItems, and the count, bind and click all read filteredItems. A tap creates a
 * JobCategorySelectClickListener with the row position, which returns the chosen category to the
 * hosting screen.
 */
package app.jobs.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvefen.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.res.model.JobCategory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class JobCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public final LayoutInflater inflater;
    public Context context;
    public final List<JobCategory> items;
    /**
     * Starts as the very same list as items, so with no query both show the same categories.
     */
    public List<JobCategory> filteredItems;
    public final OnCategorySelectedListener listener;


    public JobCategoryAdapter(Context context,
                              List<JobCategory> items,
                              OnCategorySelectedListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.filteredItems = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list: for example, 3 of 20 categories after a query that matches 3.
        return filteredItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        // A new CategoryFilter on each call; the filtered result is kept in this adapter, not in
        // the filter.
        return new CategoryFilter(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JobCategoryViewHolder(inflater.inflate(R.layout.single_select_job_category_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof JobCategoryViewHolder) {
            JobCategoryViewHolder viewHolder = (JobCategoryViewHolder) holder;

            // Bound from filteredItems, so position is an index into the filtered list.
            final JobCategory item = filteredItems.get(position);

            RequestBuilder<Drawable> request = Glide.with(context).load(item.logo);
            request.thumbnail(0.5f);
            request.placeholder(R.drawable.default_picture_loading)
                    .error(R.drawable.default_picture_loading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.photo);

            viewHolder.nameView.setText(item.name);

            // Passes the position rather than the item; the click looks the category up in
            // filteredItems again when it happens.
            viewHolder.container.setOnClickListener(new JobCategorySelectClickListener(
                    this,
                    position
            ));
        }
    }

    public static class JobCategoryViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public CircleImageView photo;
        public TextView nameView;

        public JobCategoryViewHolder(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(R.id.lytGroupItem);
            photo = (CircleImageView) itemView.findViewById(R.id.ivGroupPhoto);
            nameView = (TextView) itemView.findViewById(R.id.tvCategoryName);
        }
    }

    /**
     * Declares no methods; JobCategorySelectClickListener casts the listener to its hosting screen
     * instead of calling anything on it.
     */
    public interface OnCategorySelectedListener {

    }
}
