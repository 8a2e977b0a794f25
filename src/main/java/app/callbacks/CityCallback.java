/*
 * Single-method listener that hands one City object to its implementer.
 */
package app.callbacks;

import app.res.model.City;

public interface CityCallback {
    void onCity(City city);
}
