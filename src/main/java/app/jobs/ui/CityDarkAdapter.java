/*
 * Lists cities with a dark row layout showing name and province, and reports a tapped city to a
 * CityCallback through a debounced click listener. As in CityAdapter, rows come from
 * filteredCities, which starts as the caller's list and is swapped by the adapter's own inline
 * Filter. An empty query brings back allCities, and any other query keeps the cities whose name or
 * province contains it, ignoring case. No selection state is drawn.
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

import app.callbacks.CityCallback;
import app.click.DebouncedClickListener;
import app.res.model.City;

import java.util.ArrayList;
import java.util.List;

public class CityDarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    public final List<City> allCities;
    public List<City> filteredCities;
    public final CityCallback callback;
    public final LayoutInflater inflater;

    public CityDarkAdapter(Context context, List<City> cities, CityCallback callback) {
        inflater = LayoutInflater.from(context);
        this.allCities = cities;
        this.filteredCities = cities;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return filteredCities.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CityDarkViewHolder) {
            CityDarkViewHolder viewHolder = ((CityDarkViewHolder) holder);
            City city = filteredCities.get(position);
            viewHolder.cityNameView.setText(city.name);
            viewHolder.provinceView.setText(city.province);
            viewHolder.itemLayout.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    // The City object is captured at bind time, so the callback receives that city
                    // itself rather than a position that a later filter could shift.
                    callback.onCity(city);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.city_item_dark, parent, false);
        return new CityDarkViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                // Filter runs this on a worker thread; an empty query skips matching and hands
                // back the allCities list object itself.
                String query = constraint.toString();
                List<City> result;
                if (query.isEmpty()) {
                    result = allCities;
                } else {
                    List<City> cities = new ArrayList<>();
                    for (City city : allCities) {
                        // Both sides are lowercased, so the match is a case-insensitive substring
                        // test: query "san" keeps a city named "Santa Fe" and also any city whose
                        // province contains "SAN".
                        if (city.name.toLowerCase().contains(query.toLowerCase()) ||
                                city.province.toLowerCase().contains(query.toLowerCase())) {
                            cities.add(city);
                        }
                    }
                    result = cities;
                }
                // filteredCities is assigned here and again in publishResults with the same list,
                // so getItemCount already reflects the result before the UI notification arrives.
                filteredCities = result;
                FilterResults filteredResults = new FilterResults();
                filteredResults.values = filteredCities;
                filteredResults.count = filteredCities.size();
                return filteredResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread; notifyDataSetChanged rebinds every row because rows may
                // have been dropped or restored anywhere in the list.
                filteredCities = (ArrayList<City>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the row container and the two text views that onBindViewHolder fills.
     */
    public static class CityDarkViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemLayout;
        public TextView cityNameView;
        public TextView provinceView;

        public CityDarkViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.lytCityItem);
            provinceView = itemView.findViewById(R.id.tvProvince);
            cityNameView = itemView.findViewById(R.id.tvCityName);
            ImageView selectedIcon = itemView.findViewById(R.id.ivStatusSelected);
        }
    }

}
