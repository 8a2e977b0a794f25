/*
 * Thread whose only work is to post a ViewCountUpdater, given this thread, to the MyRequests UI
 * thread.
 */
package app.handlers;

import com.belvefen.ui.MyRequests;

public class RequestsLoadThread extends Thread {
    
    public final MyRequests activity;

    
    public RequestsLoadThread(MyRequests activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new ViewCountUpdater(this));
    }
}
