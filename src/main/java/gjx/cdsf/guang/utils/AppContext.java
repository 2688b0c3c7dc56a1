/*
 * Static holder of the application context; getContext gives null until init has run.
 */
package gjx.cdsf.guang.utils;

import android.content.Context;

/**
 * 全局 Context，给没有 Context 的工具方法用
 */
public class AppContext {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
