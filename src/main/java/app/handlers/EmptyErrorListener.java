package app.handlers;

public final class EmptyErrorListener implements d.a.b.m.a {
    
    public static final EmptyErrorListener INSTANCE = new EmptyErrorListener();

    @Override
    public final void a(d.a.b.r error) {
        int state = MessageDisplayThread.STATE_IDLE;
    }
}
