/*
 * Shows a list of cities, each row with a check mark, and on a tap posts the user's choice of that
 * city to the selectCity endpoint through Volley. onBindViewHolder fills each row from its City
 * and attaches a click listener. The click swaps the check mark for a spinner, sends user_id and
 * city_id, and hands the row, item and position to CityJoinResponseListener or
 * CityAddErrorListener. Those listeners receive the click listener itself, whose adapter field
 * leads back here. replaceItem lets callers put in a copy of a City with a new selected flag.
 */
package app.jobs.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belvefen.R;

import app.res.model.City;
import app.offers.AppUtils;
import app.click.DebouncedClickListener;

import app.prefs.PrefsHelper;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class CityCheckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final LayoutInflater inflater;
    public Context context;
    /**
     * Backing list shared with the caller; replaceItem writes into it by position, so it must
     * support set.
     */
    public final List<City> items;


    public CityCheckAdapter(Context context,
                                    List<City> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each position is its own view type, so onCreateViewHolder receives the position as viewType
     * and a recycled holder is only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(inflater.inflate(R.layout.city_check_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CityViewHolder) {
            final CityViewHolder viewHolder = (CityViewHolder) holder;

            final City item = items.get(position);

            viewHolder.nameView.setText(item.name);
            viewHolder.provinceView.setText(item.province);
            // The check mark is redrawn from item.selected on every bind, so a changed selection
            // only shows once the row is bound again.
            if (item.selected) {
                viewHolder.checkbox.setImageResource(R.mipmap.ic_checked);
            } else {
                viewHolder.checkbox.setImageResource(R.mipmap.ic_unchecked);
            }

            // Tints the spinner with colorRedBody; SRC_IN keeps the drawable's shape and replaces
            // its colour.
            viewHolder.progressBar.getIndeterminateDrawable().
                    setColorFilter(context.getResources().getColor(R.color.colorRedBody), PorterDuff.Mode.SRC_IN);

            viewHolder.container.setOnClickListener(new ClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    // The spinner stands in for the check mark while the request is pending; the
                    // offline branch and the retry policy swap them back.
                    viewHolder.checkbox.setVisibility(View.GONE);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);

                    final String userId;
                    final int cityId;

                    // Both values are read at click time and captured as finals, because getParams
                    // runs later on Volley's thread when it builds the POST body.
                    userId = AppUtils.getUserId(context);
                    cityId = item.id;

                    if (AppUtils.isNetworkAvailable(context)) {
                        // Passing this hands the listeners the ClickListener subclass, so they
                        // reach the adapter through its adapter field, along with the row, the
                        // tapped item and its position.
                        Response.Listener<String> responseListener = new CityJoinResponseListener(
                                this,
                                viewHolder,
                                item,
                                position
                        );

                        Response.ErrorListener errorListener = new CityAddErrorListener(
                                this,
                                viewHolder
                        );

                        final String url = "https://service.example/app_api_v8/selectCity.php";

                        Request<String> request = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
                          @Override
                          public Map<String, String> getParams() {
                              // Hashtable rejects null values, so a null user id throws
                              // NullPointerException when Volley asks for the parameters.
                              Map<String, String> params = new Hashtable<>();
                              params.put("user_id", userId);
                              params.put("city_id", String.valueOf(cityId));

                              return params;
                          }
                        };

                        request.setShouldCache(false);

                        // Each attempt times out after 10*1000 = 10,000 ms. The reported retry
                        // count is always 5, and retry() only restores the checkbox and does not
                        // retry the request: it rethrows the error.
                        request.setRetryPolicy(new RetryPolicy() {
                            @Override
                            public int getCurrentTimeout() {
                                return 10*1000;
                            }

                            @Override
                            public int getCurrentRetryCount() {
                                return 5;
                            }

                            @Override
                            public void retry(VolleyError error) throws VolleyError {
                                // retry() runs on Volley's network thread, so the view changes are
                                // posted to run on the row's UI thread.
                                viewHolder.itemView.post(() -> {
                                    viewHolder.progressBar.setVisibility(View.GONE);
                                    viewHolder.checkbox.setVisibility(View.VISIBLE);
                                });
                                // Rethrowing ends the request, and Volley passes the error on to
                                // errorListener.
                                throw error;
                            }
                        });

                        // Volley sends the request on its own threads and calls the listeners back
                        // on the main thread.
                        PrefsHelper.getRequestQueue(context).add(request);
                    } else {
                        // Offline taps show a toast and bring the checkbox back; nothing is sent.
                        Toast.makeText(context, context.getString(R.string.NoInternetConnection), Toast.LENGTH_LONG).show();
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.checkbox.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Base for the row click listeners. Its adapter field gives code that only holds the listener,
     * such as the response and error listeners, a way back to this adapter.
     */
    public abstract class ClickListener extends DebouncedClickListener {
        public final CityCheckAdapter adapter = CityCheckAdapter.this;
    }

    public static class CityViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public TextView nameView;
        public TextView provinceView;
        public ImageView checkbox;
        public ProgressBar progressBar;

        public CityViewHolder(View itemView) {
            super(itemView);

            container = (RelativeLayout) itemView.findViewById(R.id.lytCityItem);
            nameView = (TextView) itemView.findViewById(R.id.tvCityName);
            provinceView = (TextView) itemView.findViewById(R.id.tvProvince);
            checkbox = (ImageView) itemView.findViewById(R.id.ivCheckbox);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pbLoading);
        }
    }

    // Replaces the item at the position with a copy carrying the new selection state
    public static void replaceItem(CityCheckAdapter adapter, City item, boolean selected, int position) {
        // A new City replaces the old object instead of flipping selected in place. Only id, name,
        // province and selected are copied, and the adapter is not notified, so the caller has to
        // refresh the row.
        City newItem = new City();
        newItem.id = item.id;
        newItem.name = item.name;
        newItem.province = item.province;
        newItem.selected = selected;

        adapter.items.set(position, newItem);
    }
}
