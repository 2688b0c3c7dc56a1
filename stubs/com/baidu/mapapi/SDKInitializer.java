/* Stand-in for the Baidu map SDK: no renderer, keeps what the app sets. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
