/*
 * Tests MainActivity's map tab against the stub BaiduMap and the device server from AppTestCase.
 * Each test starts after a first fix has loaded markers. markers() lists Marker overlays in the
 * order added: the first is the user's position and the rest are devices, as the info-window test
 * shows. Tests call the listeners the stub map stored, click views, and read markers, info
 * windows, the list and started intents.
 */
package gjx.cdsf.guang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import gjx.cdsf.guang.activity.GjxDetailActivity;
import gjx.cdsf.guang.activity.MainActivity;
import gjx.cdsf.guang.bean.Gjx;
import gjx.cdsf.guang.utils.LocateUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import tools.view.xlistview.XListView;

public class MapFragmentTest extends AppTestCase {
    private MainActivity activity;
    private BaiduMap map;

    @Before
    public void firstFix() {
        activity = launch(MainActivity.class, null);
        map = ((MapView) activity.findViewById(R.id.map)).getMap();
        giveLocation(30.6574, 104.0658, "四川省");
        waitFor(() -> markers().size() > 1);
    }

    private List<Marker> markers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the activity a tap started, checks that it is the detail screen, and parses the device
     * from its "gjx" JSON extra.
     */
    private Gjx opened() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GjxDetailActivity.class.getName(), intent.getComponent().getClassName());
        return JSON.parseObject(intent.getStringExtra("gjx"), Gjx.class);
    }

    /**
     * Idling the main looper for a second lets work the click posted with a delay run before the
     * test checks.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void firstFixShowsTheDevicesNearTheUser() {
        assertEquals("经纬度：30.6574,104.0658", text(R.id.latlng_info));
        assertEquals(30.6574, map.getMapStatus().target.latitude, 0);
        // Eleven markers are the user's marker plus ten devices.
        assertEquals(11, markers().size());
        assertEquals(30.6574, markers().get(1).getPosition().latitude, 0);
        waitFor(() -> markers().get(1).getIcon().bitmap != null);
    }

    @Test
    public void movingTheMapLoadsTheDevicesNearTheNewCentre() {
        // The stub map calls no listener by itself, so the test plays the start of a move, which
        // clears the markers, then sets the new status and plays its finish, which loads devices
        // around the new centre.
        map.statusChangeListener.onMapStatusChangeStart(map.getMapStatus());
        assertTrue(markers().isEmpty());
        MapStatus moved = new MapStatus(new LatLng(30.67, 104.125), 16);
        map.animateMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newLatLngZoom(moved.target, moved.zoom));
        map.statusChangeListener.onMapStatusChangeFinish(moved);
        waitFor(() -> markers().size() > 1);
        assertEquals(104.125, markers().get(1).getPosition().longitude, 0);
    }

    @Test
    public void tappedMarkersShowInfoWindows() {
        // Marker 1's window names the device, and clicking the window opens it; marker 0 is the
        // user's, whose window is a button showing the coordinates.
        map.markerClickListener.onMarkerClick(markers().get(1));
        View info = map.getInfoWindowView();
        assertEquals("光交箱-天府广场", ((TextView) info.findViewById(R.id.name)).getText().toString());
        assertEquals("成都市青羊区人民南路一段1号", ((TextView) info.findViewById(R.id.address)).getText().toString());
        info.performClick();
        assertEquals("GJ001", opened().getDeviceId());

        map.markerClickListener.onMarkerClick(markers().get(0));
        assertEquals("经纬度：30.6574,104.0658", ((Button) map.getInfoWindowView()).getText().toString());
    }

    @Test
    public void listModePagesAndOpensDevices() {
        click(R.id.btn_switch);
        assertEquals("设备列表", text(R.id.title_text));
        XListView list = (XListView) activity.findViewById(R.id.listview);
        // Twelve rows are a header, ten devices and a footer; the header starts at zero height.
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals(0, list.getChildAt(0).getHeight());

        // Tapping the footer adds five devices and hides the footer; a 390 px pull down from the
        // top goes back to the first page and shows the footer again.
        View more = tapFooter(list);
        waitFor(() -> list.getAdapter().getCount() == 17);
        assertEquals(View.GONE, more.getVisibility());

        list.setSelection(0);
        idle();
        drag(list, 390);
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals(View.VISIBLE, more.getVisibility());

        // Position 1 is the first device, just after the header.
        list.performItemClick(null, 1, 1);
        assertEquals("GJ001", opened().getDeviceId());

        click(R.id.btn_switch);
        assertEquals("设备地图", text(R.id.title_text));
        waitFor(() -> markers().size() == 11);
    }

    @Test
    public void searchShowsMatchingDevices() {
        EditText query = (EditText) activity.findViewById(R.id.query);
        // An empty search shows a toast and leaves the markers as they were; searching 春熙 leaves
        // the user's marker and one match.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(11, markers().size());

        query.setText("春熙");
        click(R.id.search);
        waitFor(() -> markers().size() == 2);
        assertEquals(30.6556, markers().get(1).getPosition().latitude, 0);
    }

    @Test
    public void meRecentresAndMapModeSwitches() {
        // After the map is moved away, me recentres on the fix; map_mode switches to satellite
        // with the loc_road icon, and a second click returns to normal.
        map.animateMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newLatLngZoom(new LatLng(30, 104), 10));
        click(R.id.me);
        assertEquals(30.6574, map.getMapStatus().target.latitude, 0);

        click(R.id.map_mode);
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.mapType);
        assertEquals(R.drawable.loc_road, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.map_mode)).getDrawable()).getCreatedFromResId());
        click(R.id.map_mode);
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.mapType);
    }

    @Test
    public void distanceInWords() {
        LatLng here = new LatLng(30, 104);
        assertEquals("850米", LocateUtils.getDistanceString(here, new LatLng(30 + 850 / 111195.0, 104)));
        assertEquals("1.2公里", LocateUtils.getDistanceString(here, new LatLng(30 + 1200 / 111195.0, 104)));
    }
}
