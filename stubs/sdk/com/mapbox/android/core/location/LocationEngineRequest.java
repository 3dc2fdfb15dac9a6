/* Stand-in for Mapbox core location (mapbox-android-core, refused by the registry): fixes come from android.location.LocationManager. */
package com.mapbox.android.core.location;

/**
 * This request has only an interval, a priority and a max wait time; Mapbox's request also has a
 * displacement, a fastest interval and low-power and no-power priorities.
 */
public final class LocationEngineRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 0;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 1;

    private final long interval;
    private final int priority;
    private final long maxWaitTime;

    private LocationEngineRequest(Builder builder) {
        this.interval = builder.interval;
        this.priority = builder.priority;
        this.maxWaitTime = builder.maxWaitTime;
    }

    public long getInterval() {
        return interval;
    }

    public int getPriority() {
        return priority;
    }

    public long getMaxWaitTime() {
        return maxWaitTime;
    }

    public static final class Builder {
        private final long interval;
        private int priority = PRIORITY_HIGH_ACCURACY;
        private long maxWaitTime;

        public Builder(long interval) {
            this.interval = interval;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setMaxWaitTime(long maxWaitTime) {
            this.maxWaitTime = maxWaitTime;
            return this;
        }

        public LocationEngineRequest build() {
            return new LocationEngineRequest(this);
        }
    }
}
