package gjx.cdsf.guang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.location.LocationClient;

import deviceserver.DeviceServer;

import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shared test set-up: the device server stand-in, the app pointed at it, locations, waiting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected DeviceServer server;

    @Before
    public void startServer() throws Exception {
        server = start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the stand-in on a free loopback port and sets the app's "server" setting to it. */
    public static DeviceServer start() throws Exception {
        DeviceServer server = new DeviceServer(0);
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("server", server.url()).commit();
        return server;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A GPS fix through the location shadow; the geocoder shadow gives it the province. */
    public static void giveLocation(double latitude, double longitude, String province) {
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        shadowOf(LocationClient.getGeocoder(context())).setFromLocation(Collections.singletonList(address));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: requests answer on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        for (idle(); !condition.getAsBoolean(); idle()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A finger put down on the view, moved down by dy pixels (up when negative) and lifted. */
    public static void drag(View view, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 200 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
    }

    /** Scrolls the list to its end and taps its footer; gives the footer's content. */
    public static View tapFooter(ListView list) {
        list.setSelection(list.getCount() - 1);
        idle();
        View more = list.findViewById(tools.view.xlistview.R.id.xlistview_footer_content);
        more.performClick();
        return more;
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
