/*
 * Converts dip to pixels, rounding to nearest, through AppContext (so init must have run), and
 * scales bitmaps with filtering.
 */
package gjx.cdsf.guang.utils;

import android.graphics.Bitmap;

public class MDMUtils {

    public static int dip2px(int dip) {
        float density = AppContext.getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
