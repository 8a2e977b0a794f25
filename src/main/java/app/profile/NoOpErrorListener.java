package app.profile;

/**
 * Shared stateless instance; errors are ignored and nothing is shown to the user.
 */
public final class NoOpErrorListener implements d.a.b.m.a {

  public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

  @Override
  public final void a(d.a.b.r error) {
    int defaultValue = SelectCityFragment.DEFAULT_VALUE;
  }
}
