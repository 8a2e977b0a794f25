package app.profile;

/**
 * Returns the same fixed values as ShortRetryPolicy; the fragment argument is ignored.
 */
public class OffersRetryPolicy implements d.a.b.o {

  public OffersRetryPolicy(JobCategoryFragment fragment) {
  }

  @Override
  public int b() {
    return 10000;
  }

  @Override
  public int c() {
    return 5;
  }

  @Override
  public void a(d.a.b.r error) {
  }
}
