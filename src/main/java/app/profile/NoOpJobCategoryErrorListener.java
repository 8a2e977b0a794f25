package app.profile;

/**
 * mute error callback
 */
public final class NoOpJobCategoryErrorListener implements d.a.b.m.a {

  /**
   * Shared stateless instance; failed category loads show nothing to the user.
   */
  public static final NoOpJobCategoryErrorListener INSTANCE = new NoOpJobCategoryErrorListener();

  @Override
  public final void a(d.a.b.r error) {
    int defaultValue = SelectJobCategoryFragment.DEFAULT_VALUE;
  }

}
