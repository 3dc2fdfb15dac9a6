/*
 * Immutable event wrapping the City whose check state changed; receivers get the same City object
 * the poster passed in.
 */
package com.dorletix.android.dorletix.event;

import com.dorletix.android.dorletix.minihelper.model.City;

/**
 * Posted when a city's check state is toggled in the mini helper's city grid.
 */
public class CitySelectedEvent {
    private final City city;

    public CitySelectedEvent(City city) {
        this.city = city;
    }

    public City getCity() {
        return city;
    }
}
