/*
 * Stand-in for the Baidu location SDK (not served by Maven; locating is a device): start() hands
 * one position to each registered listener on the main thread. The position is the stand-in
 * position: empty (no coordinates, no address) unless a test set one with setStandInPosition.
 * The address fields are delivered only when the option asks for the address.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static BDLocation sPosition = emptyPosition();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation position = option.isNeedAddress ? sPosition
                    : new BDLocation(sPosition.getLatitude(), sPosition.getLongitude(), null, null, null, null, null);
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(position);
            }
        }
    };

    /** The stand-in needs no Context: it reads no device. */
    public LocationClient(Context context) {
    }

    /** For tests: the position that start() delivers from now on. */
    public static void setStandInPosition(double latitude, double longitude, String province, String city,
                                          String district, String street, String streetNumber) {
        sPosition = new BDLocation(latitude, longitude, province, city, district, street, streetNumber);
    }

    /** For tests: back to the empty position. */
    public static void clearStandInPosition() {
        sPosition = emptyPosition();
    }

    private static BDLocation emptyPosition() {
        return new BDLocation(0, 0, "", "", "", "", "");
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Delivers one position per start, whatever scan span the option sets, unlike the real client,
     * which repeats at that span.
     */
    public void start() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    /** A position not yet delivered is dropped. */
    public void stop() {
        handler.removeCallbacks(deliver);
    }
}
