/*
 * Thread whose run only posts an AddViewsTask for requestId onto the PreviewRequest activity's UI
 * thread.
 */
package app.handlers;

import com.belvefen.ui.PreviewRequest;

public class PreviewRequestThread extends Thread {

    public final PreviewRequest request;
    public final String requestId;

    public PreviewRequestThread(PreviewRequest request, String requestId) {
        this.request = request;
        this.requestId = requestId;
    }

    @Override
    public void run() {

        request.runOnUiThread(new AddViewsTask(this, requestId));
    }

}
