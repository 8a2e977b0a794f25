package app.handlers;

import com.belvefen.ui.PreviewRequest;

public class MessageDisplayThread extends Thread {

    public final PreviewRequest request;
    public final String message;

    public MessageDisplayThread(PreviewRequest request, String message) {
        this.request = request;
        this.message = message;
    }

    @Override
    public void run() {

        request.runOnUiThread(new AddViewsTask(this, message));
    }

}
