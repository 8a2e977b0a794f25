package app.profile;

/**
 * Shared stateless instance; errors are ignored and nothing is shown.
 */
public final class NoOpOffersErrorListener implements d.a.b.m.a {

  public static final NoOpOffersErrorListener INSTANCE = new NoOpOffersErrorListener();

  @Override
  public final void a(d.a.b.r error) {
    int defaultValue = JobCategoryFragment.DEFAULT_VALUE;
  }
}
