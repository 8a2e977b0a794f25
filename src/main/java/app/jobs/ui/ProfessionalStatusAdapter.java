/*
 * Lists professional status options, each row showing the status name and a tick icon when that
 * status is marked selected. Rows are bound from the statuses list by position. A tap on a row is
 * handed to a ProfessionalStatusClickListener built with this adapter and the tapped status.
 */
package app.jobs.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvefen.R;

import java.util.List;

import app.callbacks.PairCallback;
import app.res.model.ProfessionalStatusItem;

public class ProfessionalStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final LayoutInflater layoutInflater;
    public List<ProfessionalStatusItem> statuses;
    public final PairCallback callback;

    public ProfessionalStatusAdapter(PairCallback callback, Context context, List<ProfessionalStatusItem> statuses) {
        layoutInflater = LayoutInflater.from(context);
        this.statuses = statuses;
        this.callback = callback;
    }

    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public TextView label;
        public ImageView selectedIcon;

        public StatusViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.lytProfessionalStatusItem);
            label = (TextView) itemView.findViewById(R.id.tvProfessionalStatus);
            selectedIcon = (ImageView) itemView.findViewById(R.id.ivStatusSelected);
        }
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never shared between rows;
        // onCreateViewHolder ignores the type and always inflates the same layout.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.professional_status_item, parent, false);
        return new StatusViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The check always passes, since onCreateViewHolder only creates StatusViewHolder
        // instances.
        if (holder instanceof StatusViewHolder){
            StatusViewHolder statusViewHolder = (StatusViewHolder)holder;
            ProfessionalStatusItem status = statuses.get(position);
            statusViewHolder.label.setText(status.name);

            // Only a selected value of exactly 1 shows the tick; any other value hides it with
            // INVISIBLE, which keeps its space so the label does not shift.
            if(status.selected == 1){
                statusViewHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                statusViewHolder.selectedIcon.setVisibility(View.INVISIBLE);
            }
            statusViewHolder.layout.setOnClickListener(new ProfessionalStatusClickListener(this, status));
        }
    }
}
