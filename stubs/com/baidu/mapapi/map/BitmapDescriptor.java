/* Stand-in for the Baidu map SDK: no renderer, keeps what the app sets. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

/** One of: a drawable resource, a bitmap or a view. */
public class BitmapDescriptor {
    public final int resourceId;
    public final Bitmap bitmap;
    public final View view;

    BitmapDescriptor(int resourceId, Bitmap bitmap, View view) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.view = view;
    }
}
