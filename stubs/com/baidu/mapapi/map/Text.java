/* Stand-in for the Baidu map SDK: no renderer, keeps what the app sets. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Text extends Overlay {
    public final String text;
    public final LatLng position;

    Text(String text, LatLng position) {
        this.text = text;
        this.position = position;
    }
}
