/*
 * Spherical-geometry helpers in radians built around the haversine, hav(θ) = sin²(θ/2). Several of
 * them take a haversine value and return the sine or the angle it stands for.
 */
package app.map.util;

class GeoMath {
    /**
     * Mean Earth radius in metres.
     */
    static final double EARTH_RADIUS = 6371009;

    static double clampValue(double value, double low, double high) {
        return value < low ? low : (value > high ? high : value);
    }

    /**
     * Values already in [min, max) pass through; other values are shifted by whole periods, so
     * (190, -180, 180) gives -170.
     */
    static double wrapValue(double value, double min, double max) {
        return (value >= min && value < max) ? value : positiveMod(value - min, max - min) + min;
    }

    /**
     * The result lies in [0, m) for positive m even when x is negative: (-30, 360) gives 330.
     */
    static double positiveMod(double x, double m) {
        return ((x % m) + m) % m;
    }

    static double sinSquaredHalf(double x) {
        double v = Math.sin(x * 0.5);
        return v * v;
    }

    /**
     * Haversine of the central angle, with lat1 and lat2 as latitudes and dLng as the longitude
     * difference.
     */
    static double haversine(double lat1, double lat2, double dLng) {
        return sinSquaredHalf(lat1 - lat2) + sinSquaredHalf(dLng) * Math.cos(lat1) * Math.cos(lat2);
    }

    /**
     * Equals (1 - sqrt(1 - x²)) / 2, the haversine of the angle whose sine is x, written in a form
     * that keeps precision when x is small.
     */
    static double haversineInverse(double x) {
        double x2 = x * x;
        return x2 / (1.0 + Math.sqrt(1.0 - x2)) * 0.5;
    }

    static double mercatorLatitude(double x) {
        return 2.0 * Math.atan(Math.exp(x)) - Math.PI / 2.0;
    }

    static double mercatorY(double x) {
        return Math.log(Math.tan(0.25 * Math.PI + 0.5 * x));
    }

    /**
     * With x = hav(θ), this is 2·sqrt(sin²θ / 4) = |sin θ|.
     */
    static double chordAngle(double x) {
        return 2.0 * Math.sqrt(x * (1.0 - x));
    }

    static double centralAngle(double x) {
        return 2.0 * Math.asin(Math.sqrt(x));
    }

    /**
     * With x = hav(A) and y = hav(B), a(1 - 2y) + b(1 - 2x) reduces to (sin A cos B + sin B cos A)
     * / 2, so the result is sin(A + B) for A and B in [0, π].
     */
    static double haversineOverlap(double x, double y) {
        double a = Math.sqrt(x * (1.0 - x));
        double b = Math.sqrt(y * (1.0 - y));
        return 2.0 * (a + b - 2.0 * (a * y + b * x));
    }
}
