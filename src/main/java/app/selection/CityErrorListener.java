package app.selection;

import com.belvefen.list.SelectCity;

import d.a.b.m;
import d.a.b.r;

public final class CityErrorListener implements m.a {
    /**
     * One shared instance; the class holds no per-request state.
     */
    public static final CityErrorListener INSTANCE = new CityErrorListener();

    @Override
    public final void a(r error) {
        int defaultValue = SelectCity.DEFAULT_INDEX;
    }
}
