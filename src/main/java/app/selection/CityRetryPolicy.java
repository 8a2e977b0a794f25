package app.selection;

import com.belvefen.list.SelectCity;

import d.a.b.o;
import d.a.b.r;

public class CityRetryPolicy implements o {
    public CityRetryPolicy(SelectCity city) {
        super();
    }

    @Override
    public int b() {
        return 10000;
    }

    @Override
    public int c() {
        // Returns 5 here, where the token and share policies return 10000.
        return 5;
    }

    @Override
    public void a(r error) {}
}
