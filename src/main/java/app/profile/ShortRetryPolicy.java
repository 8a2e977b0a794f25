package app.profile;

/**
 * Returns fixed values only; the fragment argument is ignored.
 */
public class ShortRetryPolicy implements d.a.b.o {

  public ShortRetryPolicy(SelectJobCategoryFragment fragment) {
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
