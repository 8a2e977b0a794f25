package app.profile;

/**
 * Fixed values only, as in ShortRetryPolicy, except c() returns 10000; fragment ignored.
 */
public class LongRetryPolicy implements d.a.b.o {

  public LongRetryPolicy(JobAddressesFragment fragment) {
  }

  @Override
  public int b() {
    return 10000;
  }

  @Override
  public int c() {
    return 10000;
  }

  @Override
  public void a(d.a.b.r error) {
  }

}
