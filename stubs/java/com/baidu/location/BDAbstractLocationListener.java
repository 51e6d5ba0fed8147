/*
 * Stand-in for the Baidu location SDK (not served by Maven): receives the positions a
 * LocationClient finds.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
