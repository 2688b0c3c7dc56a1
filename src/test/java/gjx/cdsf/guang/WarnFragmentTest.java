/*
 * Tests MainActivity's alarm list tab: choosing a device type, filtering by level through a popup,
 * toggling sorts, refreshing, opening rows and building the order JSON. Before each test, the warn
 * tab is opened and the first page of ten alarms has loaded. ids() reads device IDs from the list.
 * clickAndWait clicks, then waits until the list starts with the expected IDs, since each change
 * reloads asynchronously.
 */
package gjx.cdsf.guang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;

import gjx.cdsf.guang.activity.GjxDetailActivity;
import gjx.cdsf.guang.activity.MainActivity;
import gjx.cdsf.guang.activity.WarnFragment;
import gjx.cdsf.guang.bean.Gjx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import tools.view.xlistview.XListView;

public class WarnFragmentTest extends AppTestCase {
    private MainActivity activity;
    private WarnFragment warn;
    private XListView list;

    @Before
    public void openTab() {
        activity = launch(MainActivity.class, null);
        activity.findViewById(R.id.tab_warn).performClick();
        idle();
        warn = (WarnFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        list = (XListView) view(R.id.listview);
        waitFor(() -> ids().size() == 10);
    }

    private View view(int id) {
        return warn.getView().findViewById(id);
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        // Skips position 0 (the header) and the last position (the footer), so only device rows
        // are read.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            ids.add(((Gjx) list.getAdapter().getItem(i)).getDeviceId());
        }
        return ids;
    }

    private void clickAndWait(View view, String... firstIds) {
        view.performClick();
        // Math.min keeps subList in range while the list is shorter than expected; the wait goes
        // on until the list is long enough to match.
        waitFor(() -> ids().subList(0, Math.min(firstIds.length, ids().size())).equals(Arrays.asList(firstIds)));
    }

    @Test
    public void opensOnTheFirstTypeAndPagesToTheLast() {
        // Three device types are offered; the footer loads one more alarm and then hides.
        assertEquals(3, ((ViewGroup) view(R.id.title_choose_layout)).getChildCount());
        assertEquals(0, list.getChildAt(0).getHeight());
        View more = tapFooter(list);
        waitFor(() -> ids().size() == 11);
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void chosenTypeListsItsAlarms() {
        view(R.id.title_text).performClick();
        ViewGroup types = (ViewGroup) view(R.id.title_choose_layout);
        assertEquals(View.VISIBLE, types.getVisibility());
        // The second type lists only PX001 and PX003, closes the chooser and gives the chosen
        // entry the divider colour.
        clickAndWait(types.getChildAt(1), "PX001", "PX003");
        assertEquals(2, ids().size());
        assertEquals(View.GONE, types.getVisibility());
        assertEquals(activity.getResources().getColor(R.color.devide_line),
                ((ColorDrawable) types.getChildAt(1).getBackground()).getColor());
    }

    @Test
    public void levelFilterListsThatLevel() {
        view(R.id.more_layout).performClick();
        PopupWindow levels = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(levels.isShowing());
        clickAndWait(levels.getContentView().findViewById(R.id.more1), "GJ001", "GJ006", "GJ010");
        assertEquals(3, ids().size());
    }

    @Test
    public void sortsToggleAndCombineInTheOrderTapped() {
        // Each sort button toggles ascending, then descending, and the first-tapped key leads.
        // Time ascending puts GJ010 first, and adding name ascending changes nothing. Name
        // descending swaps GJ004 and GJ009, which tie on time. Time descending then brings GJ011
        // and GJ008 to the top.
        clickAndWait(view(R.id.rb3_layout), "GJ010", "GJ003", "GJ007", "GJ006", "GJ004", "GJ009");
        clickAndWait(view(R.id.rb1_layout), "GJ010", "GJ003", "GJ007", "GJ006", "GJ004", "GJ009");
        clickAndWait(view(R.id.rb1_layout), "GJ010", "GJ003", "GJ007", "GJ006", "GJ009", "GJ004");
        clickAndWait(view(R.id.rb3_layout), "GJ011", "GJ008");
    }

    @Test
    public void refreshClearsLevelSortsAndType() {
        view(R.id.more_layout).performClick();
        clickAndWait(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.more1), "GJ001", "GJ006", "GJ010");
        clickAndWait(view(R.id.rb3_layout), "GJ010", "GJ006");
        clickAndWait(((ViewGroup) view(R.id.title_choose_layout)).getChildAt(1), "PX003");
        // Refresh drops the level, sorts and type chosen before: the order JSON is empty and the
        // list is back to its first page of ten.
        clickAndWait(view(R.id.btn_refresh), "GJ001", "GJ002", "GJ003");
        assertEquals("{}", warn.getOrderString());
        assertEquals(10, ids().size());
    }

    @Test
    public void rowOpensTheDeviceUnlessItHasNoCoordinates() {
        // Row 1 opens the detail screen with GJ001; row 7's device has no coordinates, so only a
        // toast shows and nothing starts.
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GjxDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("GJ001", JSON.parseObject(intent.getStringExtra("gjx"), Gjx.class).getDeviceId());

        list.performItemClick(null, 7, 7);
        assertEquals("没有坐标", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void orderStringKeepsTheOrderTapped() {
        // Keys appear in the order their buttons were first tapped; a second tap on rb3 changes
        // its value to desc in place.
        view(R.id.rb1_layout).performClick();
        assertEquals("{\"DeviceName_order\":\"asc\"}", warn.getOrderString());
        view(R.id.rb3_layout).performClick();
        view(R.id.rb3_layout).performClick();
        assertEquals("{\"DeviceName_order\":\"asc\",\"alarmTime_order\":\"desc\"}", warn.getOrderString());
        view(R.id.rb2_layout).performClick();
        assertEquals("{\"DeviceName_order\":\"asc\",\"alarmTime_order\":\"desc\",\"addr_order\":\"asc\"}",
                warn.getOrderString());
    }
}
