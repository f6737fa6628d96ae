package util.utls;

/**
 * Distances between map coordinates.
 */
public class BiaduMaps {
    private static final double EARTH_RADIUS = 6378137.0; // metres

    /**
     * Great-circle (haversine) distance in metres between (lng1, lat1) and (lng2, lat2), degrees.
     */
    public static double GPSLng(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = Math.sin((radLat1 - radLat2) / 2);
        double b = Math.sin(Math.toRadians(lng1 - lng2) / 2);
        double h = a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b;
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }
}
