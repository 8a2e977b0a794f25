/*
 * Handles pull-to-refresh on the MyRequests screen. With a network it starts a RequestsLoadThread
 * and a request sync through SyncHelper; without one it stops the spinner at once and shows a
 * short no-internet toast.
 */
package app.handlers;

import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvefen.R;
import com.belvefen.ui.MyRequests;

import app.offers.AppUtils;
import app.offers.SyncHelper;

final public class MyRequestsRefreshListener implements SwipeRefreshLayout.OnRefreshListener{

    public final MyRequests activity;

    public MyRequestsRefreshListener(MyRequests activity) {
        this.activity = activity;
    }

    @Override
    final public void onRefresh(){

        if(AppUtils.isNetworkAvailable(activity.context)){

            new RequestsLoadThread(activity).start();

            SyncHelper syncHelper = new SyncHelper(activity.getBaseContext());
            syncHelper.startRequestSync();

        }else{
            // The spinner is stopped here because nothing was started on this path.
            activity.refreshLayout.setRefreshing(false);
            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.NoInternetConnection), Toast.LENGTH_SHORT).show();
        }

    }

}
