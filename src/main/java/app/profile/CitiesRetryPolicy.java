package app.profile;

public class CitiesRetryPolicy implements d.a.b.o {

    /**
     * Both values are constants, independent of the fragment passed in.
     */
    @Override
    public int c() {
        return 5;
    }

    @Override
    public int b() {
        return 10000;
    }

    @Override
    public void a(d.a.b.r error) {
    }

    public CitiesRetryPolicy(SelectCityFragment fragment) {
    }
}
