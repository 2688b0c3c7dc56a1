/*
 * Checks the province and city chooser that MainActivity's city field opens, and the WheelView it
 * is built from. Before each test, a fix in Sichuan is given, the city field is clicked and the
 * newest dialog is kept. Tests then drag its wheels, press confirm or cancel, and read the city
 * field back.
 */
package gjx.cdsf.guang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import gjx.cdsf.guang.activity.MainActivity;
import gjx.cdsf.guang.wheelview.ListWheelAdapter;
import gjx.cdsf.guang.wheelview.LocationChooseDialog;
import gjx.cdsf.guang.wheelview.OnWheelChangedListener;
import gjx.cdsf.guang.wheelview.OnWheelScrollListener;
import gjx.cdsf.guang.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LocationChooseDialogTest extends AppTestCase {
    private MainActivity activity;
    private Dialog dialog;

    @Before
    public void openDialog() {
        activity = launch(MainActivity.class, null);
        // The fix's province decides which province the wheels start on, which is why confirming
        // at once gives 成都市.
        giveLocation(30.6574, 104.0658, "四川省");
        activity.findViewById(R.id.city_layout).performClick();
        idle();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    /** Drags the wheel by the given number of its rows (row height: its height over 9 visible rows). */
    private static void dragRows(View wheel, float rows) {
        // For example, a wheel 288 px high has 32 px rows, so -1.9 rows is a -60.8 px drag;
        // negative values move the wheel on to later items, as the wheel test shows.
        drag(wheel, rows * wheel.getHeight() / 9f);
    }

    private String city() {
        return ((TextView) activity.findViewById(R.id.city_text)).getText().toString();
    }

    @Test
    public void opensOnTheUsersProvince() {
        dialog.findViewById(R.id.confirm_text).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("成都市", city());
    }

    @Test
    public void draggedWheelsChooseAnotherProvinceAndCity() {
        // Two and a half rows on the province wheel and a little over one row on the city wheel
        // lead to 曲靖市; a 30-row drag the other way goes back far enough to end on 北京市.
        dragRows(dialog.findViewById(R.id.place_sheng), -2.5f);
        dragRows(dialog.findViewById(R.id.place_shi), -1.2f);
        dialog.findViewById(R.id.confirm_text).performClick();
        assertEquals("曲靖市", city());

        activity.findViewById(R.id.city_layout).performClick();
        dragRows(dialog.findViewById(R.id.place_sheng), 30);
        dialog.findViewById(R.id.confirm_text).performClick();
        assertEquals("北京市", city());
    }

    @Test
    public void cancelKeepsTheCity() {
        // Cancel closes the dialog without writing the dragged choice, so the field keeps its
        // placeholder.
        dragRows(dialog.findViewById(R.id.place_sheng), 3);
        dialog.findViewById(R.id.cancel_text).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("城市", city());
    }

    @Test
    public void cityIsSetInTheProvinceAlreadyShown() {
        // Built without being shown; setting a city within the province already set selects that
        // city along with its ID.
        LocationChooseDialog chooser = new LocationChooseDialog(activity);
        chooser.setLoc("四川省");
        chooser.setLoc("四川省", "德阳市");
        assertEquals("德阳市 510600", chooser.shi + " " + chooser.shiId);
    }

    @Test
    public void wheelMovesOneRowPerRowHeightAndTellsItsListeners() {
        WheelView wheel = new WheelView(activity, null);
        wheel.setAdapter(new ListWheelAdapter<>(Arrays.asList("a", "b", "c", "d")));
        wheel.setVisibleItems(9);
        // Nine visible rows over 288 px give 32 px rows, the same row height that dragRows
        // assumes.
        wheel.layout(0, 0, 100, 9 * 32);
        final List<String> heard = new ArrayList<>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                heard.add(oldValue + ">" + newValue + "@" + w.getCurrentItem());
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
                heard.add("start");
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                heard.add("end");
            }
        });
        dragRows(wheel, -1.9f);
        // A 1.9-row drag reports one scroll start, one change from item 0 to item 1 (current item
        // already 1 when told) and one end; seven more rows stop at item 3, the last of the four.
        assertEquals(Arrays.asList("start", "0>1@1", "end"), heard);
        dragRows(wheel, -7);
        assertEquals(3, wheel.getCurrentItem());
    }
}
