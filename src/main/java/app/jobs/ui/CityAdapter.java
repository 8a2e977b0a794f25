/*
 * Shows a list of cities in a RecyclerView, each row bound from a City with its name, its province
 * and a check icon that is visible only when the city is marked selected. Rows are read from
 * filteredCities, which starts as the same list object as allCities and is replaced by CityFilter
 * when the filter from getFilter runs, so the row count and bindings follow the last filter
 * result. Tapping a row hands the adapter and the row's position to CitySelectClickListener.
 */
package app.jobs.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvefen.R;

import app.res.model.City;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public final List<City> allCities;
    public List<City> filteredCities;
    public final CityClickListener listener;
    public final LayoutInflater inflater;

    public CityAdapter(Context context, List<City> cities, CityClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.allCities = cities;
        this.filteredCities = cities;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return filteredCities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView reuses a holder only for the same
        // position; onCreateViewHolder ignores the type and always inflates the same layout.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CityViewHolder) {
            CityViewHolder viewHolder = ((CityViewHolder) holder);
            City city = filteredCities.get(position);
            viewHolder.cityNameView.setText(city.name);
            viewHolder.provinceView.setText(city.province);
            // The position is an index into filteredCities at bind time, not into allCities.
            viewHolder.itemLayout.setOnClickListener(new CitySelectClickListener(this, position));
            int visibility = city.selected ? View.VISIBLE : View.GONE;
            viewHolder.selectedIcon.setVisibility(visibility);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.city_item, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        return new CityFilter(this);
    }

    /**
     * Declares no methods; the adapter only keeps the instance it is given.
     */
    public interface CityClickListener {
    }

    public static class CityViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemLayout;
        public TextView cityNameView;
        public TextView provinceView;
        public ImageView selectedIcon;

        public CityViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.lytCityItem);
            provinceView = itemView.findViewById(R.id.tvProvince);
            cityNameView = itemView.findViewById(R.id.tvCityName);
            selectedIcon = itemView.findViewById(R.id.ivStatusSelected);
        }
    }

}
