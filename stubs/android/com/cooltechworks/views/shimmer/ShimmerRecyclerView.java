// Stand-in for ShimmerRecyclerView: a RecyclerView that can show grey placeholder rows while its
// data loads. showShimmerAdapter() swaps in the placeholders; hideShimmerAdapter() puts back the
// adapter last given to setAdapter (setAdapter itself shows that adapter at once).
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {
    private static final int PLACEHOLDER_ROWS = 10;

    private Adapter actualAdapter;
    private final PlaceholderAdapter placeholderAdapter = new PlaceholderAdapter();

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showShimmerAdapter() {
        super.setAdapter(placeholderAdapter);
    }

    public void hideShimmerAdapter() {
        super.setAdapter(actualAdapter);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        actualAdapter = adapter;
        super.setAdapter(adapter);
    }

    /**
     * These placeholders are plain grey boxes that never animate, and there are always ten; the
     * library draws an animated shimmer over a demo layout whose count and look come from its
     * attributes.
     */
    private static final class PlaceholderAdapter extends Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            float density = parent.getResources().getDisplayMetrics().density;
            View row = new View(parent.getContext());
            GradientDrawable grey = new GradientDrawable();
            grey.setColor(0xFFE6E6E6);
            grey.setCornerRadius(4 * density);
            row.setBackground(grey);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (56 * density));
            int margin = (int) (8 * density);
            lp.setMargins(2 * margin, margin, 2 * margin, margin);
            row.setLayoutParams(lp);
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return PLACEHOLDER_ROWS;
        }
    }
}
