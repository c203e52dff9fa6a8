package app.util;

public class DistanceCalculator {
    /***
     * Haversine distance in kilometers between two points given as latitude/longitude strings,
     * rounded to four decimals.
     */
    public static double haversineDistance(String lat1, String lng1, String lat2, String lng2) {
        // Missing or unparsable coordinates fall back to these fixed degrees instead of failing.
        double defaultLat = 2;
        double defaultLong = 3;
        double la1 = UnitConverter2.parseDoubleOr(lat1, defaultLat);
        double ln1 = UnitConverter2.parseDoubleOr(lng1, defaultLong);
        double la2 = UnitConverter2.parseDoubleOr(lat2, defaultLat);
        double ln2 = UnitConverter2.parseDoubleOr(lng2, defaultLong);
        double r = 6378.137;    //WGS84 equatorial radius of earth in kilometers
        double _lat1 = toRadians(la1);
        double _lat2 = toRadians(la2);
        double _lon1 = toRadians(ln1);
        double _lon2 = toRadians(ln2);

        //calculating squares of sine of latitudes and longitudes.
        double p_l1 = Math.pow(Math.sin((_lat1 - _lat2) / 2), 2);
        double p_l2 = Math.pow(Math.sin((_lon1 - _lon2) / 2), 2);

        //multiplying by r = 6378.137 to get distance
        double distance = Math.asin ( Math.sqrt ( p_l1 + Math.cos (_lat1) * Math.cos (_lat2) * p_l2)) * 2 * r;
        // Rounds to four decimals, so 12.345678 becomes 12.3457.
        return Math.round(distance * 10000) / 10000.0;
    }


    private static double toRadians(double deg) {
        return deg * Math.PI / 180;
    }

}
