package app.handlers;

import com.belvefen.ui.PreviewRequest;

public class MessageDisplayThread extends Thread {

    public final PreviewRequest request;
    public final String requestId;

    public MessageDisplayThread(PreviewRequest request, String requestId) {
        this.request = request;
        this.requestId = requestId;
    }

    @Override
    public void run() {

        request.runOnUiThread(new AddViewsTask(this, requestId));
    }

}
