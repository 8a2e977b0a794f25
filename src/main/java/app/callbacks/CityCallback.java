package app.callbacks;

import app.core.model.City;

/**
 * Receives one City object; single method, so usable as a lambda.
 */
public interface CityCallback {
    void onCity(City city);
}
