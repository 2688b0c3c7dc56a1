/*
 * Runs the app once to print what the map screen shows rather than to assert anything. The device
 * server starts before the launch so the map has data. Waiting for more than one overlay means
 * devices have arrived after the fix. Each device marker is then tapped in turn to print its info
 * window's name and address, and the server is stopped.
 */
package gjx.cdsf.guang;

import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

import deviceserver.DeviceServer;

import gjx.cdsf.guang.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): under Robolectric as the host, starts the device server stand-in, points the
 * app at it, gives a location, launches MainActivity and prints what the map screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        DeviceServer server = AppTestCase.start();
        MainActivity activity = AppTestCase.launch(MainActivity.class, null);
        AppTestCase.giveLocation(30.6574, 104.0658, "四川省");
        BaiduMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        AppTestCase.waitFor(() -> map.overlays.size() > 1);
        System.out.println(((TextView) activity.findViewById(R.id.title_text)).getText() + "  "
                + ((TextView) activity.findViewById(R.id.latlng_info)).getText());
        // Index 0 is the user's position marker, whose info window is a plain button with no name
        // or address views.
        for (Overlay overlay : map.overlays.subList(1, map.overlays.size())) {
            map.markerClickListener.onMarkerClick((Marker) overlay);
            TextView name = (TextView) map.getInfoWindowView().findViewById(R.id.name);
            TextView address = (TextView) map.getInfoWindowView().findViewById(R.id.address);
            System.out.println("  " + name.getText() + "  " + address.getText());
        }
        server.stop();
    }
}
