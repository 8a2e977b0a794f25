package app.handlers;

final public class DismissOnErrorListener implements d.a.b.m.a {

    public final c.b.c.g_2 dialog;

    public DismissOnErrorListener(c.b.c.g_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    final public void a(d.a.b.r error) {
        dialog.dismiss();
    }

}
