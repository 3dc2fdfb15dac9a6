/*
 * Result whose payload is one TripRoute, reached only through a getter and a setter.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.android.dorletix.trip.model.TripRoute;

public class TripRouteResult extends BaseResult {
    private TripRoute route;

    public TripRoute getRoute() {
        return route;
    }

    public void setRoute(TripRoute route) {
        this.route = route;
    }


}
