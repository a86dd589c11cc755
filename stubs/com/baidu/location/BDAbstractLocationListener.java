/* Stand-in for Baidu location's BDAbstractLocationListener: receives the result of LocationClient.start(). */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
