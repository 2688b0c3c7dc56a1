/*
 * Launches MainActivity and checks that start-up set up the image loader and app context, that the
 * map tab shows first, and that the warn and map tabs swap which layout is shown. The advice tab
 * starts AdviceActivity instead of switching tabs.
 */
package gjx.cdsf.guang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.nostra13.universalimageloader.core.ImageLoader;

import gjx.cdsf.guang.activity.AdviceActivity;
import gjx.cdsf.guang.activity.MainActivity;
import gjx.cdsf.guang.utils.AppContext;

import org.junit.Test;

public class MainActivityTest extends AppTestCase {

    @Test
    public void startsAndSwitchesTabs() {
        MainActivity activity = launch(MainActivity.class, null);
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(AppContext.getContext());
        assertTrue(activity.findViewById(R.id.map_layout).isShown());

        activity.findViewById(R.id.tab_warn).performClick();
        // idle runs the queued work, so the tab switch is done before visibility is read.
        idle();
        assertFalse(activity.findViewById(R.id.map_layout).isShown());
        assertTrue(activity.findViewById(R.id.rb1_layout).isShown());

        activity.findViewById(R.id.tab_map).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.map_layout).isShown());
        assertFalse(activity.findViewById(R.id.rb1_layout).isShown());

        activity.findViewById(R.id.tab_advice).performClick();
        assertEquals(AdviceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
