/*
 * Drives GjxDetailActivity under Robolectric against the device server that AppTestCase runs, and
 * checks AngleUtils bearings directly. Each test opens the screen with the device as a JSON "gjx"
 * extra and waits for the fetched details to fill the name field. It then feeds GPS fixes through
 * giveLocation, orientation events through the shadow SensorManager, and clicks or touches.
 * Results are read back from text views and from the overlays list of the stub BaiduMap.
 */
package gjx.cdsf.guang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.model.LatLng;

import gjx.cdsf.guang.activity.GjxDetailActivity;
import gjx.cdsf.guang.utils.AngleUtils;
import gjx.cdsf.guang.view.ControlTab;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

public class GjxDetailActivityTest extends AppTestCase {
    /**
     * Kept so a test can destroy the activity and then check that later fixes no longer reach it.
     */
    private ActivityController<GjxDetailActivity> screen;
    private GjxDetailActivity activity;
    private BaiduMap map;

    /**
     * setup runs create, start and resume, so the map and listeners exist before any fix is given;
     * the map is the stub one, whose overlays and status can be read directly.
     */
    private void open(String json) {
        screen = Robolectric.buildActivity(GjxDetailActivity.class,
                new Intent(context(), GjxDetailActivity.class).putExtra("gjx", json)).setup();
        activity = screen.get();
        map = ((MapView) activity.findViewById(R.id.mapview)).getMap();
    }

    private void openGJ004() {
        open("{\"deviceId\":\"GJ004\",\"location\":\"30.6460,104.0470\"}");
        // Details arrive asynchronously, so a non-empty device name marks the end of the fetch.
        waitFor(() -> text(R.id.device_name).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first overlay of that type in the order they were added, or null when the map
     * holds none.
     */
    private <T> T overlay(Class<T> type) {
        for (Object overlay : map.overlays) {
            if (type.isInstance(overlay)) {
                return type.cast(overlay);
            }
        }
        return null;
    }

    @Test
    public void showsTheFetchedDevice() {
        openGJ004();
        assertEquals("光交箱-武侯祠", text(R.id.title_text));
        assertEquals("成都市武侯区武侯祠大街231号 30.6460,104.0470 三级告警 光交箱 武侯维护部",
                text(R.id.device_address) + " " + text(R.id.device_position) + " " + text(R.id.warn_type) + " "
                        + text(R.id.device_type) + " " + text(R.id.department));
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.control_content)).getChildCount());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.status_content)).getChildCount());
        ((TextView) activity.findViewById(R.id.device_name)).setText("");
        activity.findViewById(R.id.btn_right1).performClick();
        waitFor(() -> text(R.id.device_name).equals("光交箱-武侯祠"));

        // PX003 has its control section hidden while its status section stays visible.
        open("{\"deviceId\":\"PX003\",\"location\":\"30.6420,104.0880\"}");
        waitFor(() -> text(R.id.device_name).length() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.control_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.status_layout).getVisibility());
    }

    @Test
    public void eachFixDrawsTheWayToTheDevice() {
        openGJ004();
        // Worked distance: this fix is 0.0114° of latitude (about 1268 m) and 0.0188° of longitude
        // (about 1798 m at this latitude) from GJ004, about 2200 m in all, shown as 2.2公里 both on
        // the label and in the map's text overlay.
        giveLocation(30.6574, 104.0658, "四川省");
        assertEquals("经纬度：30.6574,104.0658", text(R.id.latlng_info));
        assertEquals("2.2公里", text(R.id.distance_text));
        assertEquals(Color.RED, overlay(Polyline.class).color);
        assertEquals("距离2.2公里", overlay(Text.class).text);
        Marker device = overlay(Marker.class);
        assertEquals(104.047, device.getPosition().longitude, 0);
        // The device icon's bitmap is set later, so the test waits for it rather than reading it
        // at once.
        waitFor(() -> device.getIcon().bitmap != null);

        // Here 0.001° of longitude is about 96 m; the overlay count staying at three shows the new
        // fix redrew the route instead of adding to the old one.
        giveLocation(30.6460, 104.0480, "四川省");
        assertEquals("96米", text(R.id.distance_text));
        assertEquals(3, map.overlays.size());
    }

    @Test
    public void compassPointsAtTheDevice() {
        SensorManager sensors = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
        // The orientation sensor is added before the screen opens, so the activity has one to
        // register with.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        openGJ004();
        SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                new float[] {30, 0, 0}).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
        assertEquals("定位中...", text(R.id.distance_text));
        // This fix lies due west of GJ004, so the device bears 90° from the user; with a heading
        // of 30°, the second event gives the arrow 90 − 30 = 60°.
        giveLocation(30.6460, 104.0370, "四川省");
        shadowOf(sensors).sendSensorEventToListeners(event);
        assertEquals(90 - 30, activity.findViewById(R.id.arrow_loc).getRotation(), 0.1);
    }

    @Test
    public void operationIsPostedAndRecorded() {
        openGJ004();
        // The third control tab is the restart operation; its first child holds the description,
        // which is posted together with the device ID, and the server's first record shows all
        // three fields.
        ControlTab tab = (ControlTab) ((ViewGroup) activity.findViewById(R.id.control_content)).getChildAt(2);
        ((TextView) tab.getChildAt(0)).setText("例行检查");
        tab.btn.performClick();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("重启 例行检查 GJ004", server.records.get(0).get("oper") + " "
                + server.records.get(0).get("desp") + " " + server.records.get(0).get("deviceId"));
    }

    @Test
    public void mapButtonsDrawerAndBack() {
        openGJ004();
        giveLocation(30.6574, 104.0658, "四川省");
        map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(30, 104), 10));
        activity.findViewById(R.id.me).performClick();
        assertEquals(30.6574, map.getMapStatus().target.latitude, 0);
        activity.findViewById(R.id.map_mode).performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.mapType);
        activity.findViewById(R.id.map_mode).performClick();
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.mapType);

        View details = ((ViewGroup) activity.findViewById(R.id.drawer)).getChildAt(1);
        activity.findViewById(R.id.button_open).performClick();
        assertTrue(details.isShown());
        activity.findViewById(R.id.button_open).performClick();
        assertFalse(details.isShown());

        View back = activity.findViewById(R.id.btn_back);
        int[] at = new int[2];
        back.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // A down and up pair at the button's centre goes through the decor view's touch dispatch
        // instead of performClick; idle then runs the click that the up event posts.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + back.getWidth() / 2f, at[1] + back.getHeight() / 2f, 0));
        }
        idle();
        assertTrue(activity.isFinishing());
        // Once destroyed, the screen takes no more fixes, so the coordinates label keeps the first
        // fix.
        screen.destroy();
        giveLocation(30.6460, 104.0480, "四川省");
        assertEquals("经纬度：30.6574,104.0658", text(R.id.latlng_info));
    }

    @Test
    public void missingDeviceClosesTheScreen() {
        // An empty extra gives the data-error toast and finishes the screen; the fix afterwards
        // must not throw on a finishing screen.
        open("");
        assertEquals("标记数据错误", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        giveLocation(30.6574, 104.0658, "四川省");
    }

    @Test
    public void bearingFromTheUser() {
        LatLng me = new LatLng(0, 0);
        assertEquals(0, AngleUtils.getAngleByLntLng(me, new LatLng(1, 0)), 0.01);
        assertEquals(90, AngleUtils.getAngleByLntLng(me, new LatLng(0, 1)), 0.01);
        assertEquals(180, AngleUtils.getAngleByLntLng(me, new LatLng(-1, 0)), 0.01);
        assertEquals(270, AngleUtils.getAngleByLntLng(me, new LatLng(0, -1)), 0.01);
    }
}
