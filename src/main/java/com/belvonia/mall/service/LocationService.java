/*
 * Runs continuous Baidu location updates in a started service and forwards each result to
 * whichever Handler was set statically through setHandler(). Every start command replaces any
 * running LocationClient with a new one that polls about once a second. The inner listener turns
 * each fix into a LOCATION_SUCC message carrying the address and coordinates, or sends
 * LOCATION_FAIL. Set the handler before starting the service, since results that arrive while it
 * is null are dropped.
 */
package com.belvonia.mall.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belvonia.mall.MyApplication;

//后台定位
public class LocationService extends Service {

    // 定位成功
    public static final int LOCATION_SUCC = 1;
    // 定位失败
    public static final int LOCATION_FAIL = 0;

    private LocationClient mLocClient;

    /**
     * Static, so it is shared across service instances and outlives them. A new setHandler call
     * replaces the previous receiver.
     */
    private static Handler handler = null;

    public static void setHandler(Handler handler) {
        LocationService.handler = handler;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Stopping the old client first keeps repeated startService calls from leaving several
            // clients reporting at once.
            if (mLocClient != null)
                mLocClient.stop();
            mLocClient = new LocationClient(MyApplication.instance);
            mLocClient.registerLocationListener(new MyLocationListenner());
            // 进行参数设置
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true); // 打开gps
            option.setCoorType("bd09ll"); // 设置坐标类型
            // Interval in milliseconds between repeated fixes.
            option.setScanSpan(1000);
            option.setIsNeedAddress(true);
            mLocClient.setLocOption(option);
            mLocClient.start();
        } catch (Exception e) {
            if (null != handler)
                handler.sendEmptyMessage(LOCATION_FAIL);
        }

        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocClient != null)
            mLocClient.stop();
        mLocClient = null;
    }

    public class MyLocationListenner extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location maps to 0, which matches none of the accepted types and so reports
            // failure.
            int locType = location == null ? 0 : location.getLocType();
            if (locType != BDLocation.TypeGpsLocation && locType != BDLocation.TypeNetWorkLocation
                    && locType != BDLocation.TypeOffLineLocation) {
                if (null != handler)
                    handler.sendEmptyMessage(LOCATION_FAIL);
                return;
            }
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            msg.what = LOCATION_SUCC;
            // 获取城市
            bundle.putString("city", location.getCity());
            bundle.putString("province", location.getProvince());
            // 获取街道信息
            bundle.putString("street", location.getStreet());
            // 获取区县
            bundle.putString("district", location.getDistrict());
            // 获取门牌号信息
            bundle.putString("streetNumber", location.getStreetNumber());
            // Latitude is sent under "x" and longitude under "y", both as decimal strings.
            bundle.putString("x", location.getLatitude() + "");
            bundle.putString("y", location.getLongitude() + "");
            msg.setData(bundle);
            if (null != handler) {
                handler.sendMessage(msg);
            }
        }
    }

}
