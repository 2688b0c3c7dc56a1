/*
 * Wraps a location client so callers can register a listener and start and stop fixes. Static
 * helpers parse "lat,lng" strings into points and turn two points into a readable distance.
 */
package gjx.cdsf.guang.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;

/**
 * 定位和距离
 */
public class LocateUtils {
    private static final double EARTH_RADIUS = 6371000;

    private final LocationClient client;

    public LocateUtils(Context context) {
        client = new LocationClient(context);
    }

    public void setListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void startLocate() {
        client.start();
    }

    public void stopLocate() {
        client.stop();
    }

    /** "lat,lng" to a LatLng */
    public static LatLng string2LL(String location) {
        // Surrounding spaces are trimmed. Text without a comma, or with a half that is not a
        // number, throws.
        String[] parts = location.split(",");
        return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
    }

    /** Great-circle distance in words: metres under a kilometre, else kilometres with one decimal. */
    public static String getDistanceString(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        // Haversine formula on a sphere of radius EARTH_RADIUS metres.
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
                * Math.pow(Math.sin(Math.toRadians(to.longitude - from.longitude) / 2), 2);
        double metres = 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
        // Example: 850.4 m gives "850米", while 1234 m falls through to "1.2公里".
        if (metres < 1000) {
            return Math.round(metres) + "米";
        }
        // Locale.US keeps the decimal separator a dot whatever the device locale is.
        return String.format(java.util.Locale.US, "%.1f公里", metres / 1000);
    }
}
