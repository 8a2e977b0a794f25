/*
 * Volley error callback for a city join request. It shows a long toast saying the city can't be
 * added right now, using the parent adapter's context. It then hides the row's progress bar and
 * shows its checkbox again, leaving the city's checked state unchanged.
 */
package app.jobs.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.belvefen.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class CityAddErrorListener implements Response.ErrorListener {
    public final CityCheckAdapter.ClickListener parent;
    public final CityCheckAdapter.CityViewHolder holder;

    public CityAddErrorListener(CityCheckAdapter.ClickListener parent, CityCheckAdapter.CityViewHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Context context = this.parent.adapter.context;
        Toast.makeText(context, context.getString(R.string.CantAddThisCityRightNow), Toast.LENGTH_LONG).show();
        this.holder.progressBar.setVisibility(View.GONE);
        this.holder.checkbox.setVisibility(View.VISIBLE);
    }
}
