package gjx.cdsf.guang.utils;

import com.baidu.mapapi.model.LatLng;

public class AngleUtils {

    /** Bearing from one point to the other, in degrees clockwise from north (0 to 360). */
    public static float getAngleByLntLng(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }
}
