/* Stand-in for the Baidu location SDK, over Android's LocationManager and Geocoder. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
