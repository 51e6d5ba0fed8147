/*
 * Turns barcode broadcasts from two scanner actions into IBarcode callbacks. openScanner registers
 * the receiver on the application instance. closeScanner unregisters it and swallows the exception
 * thrown when it was not registered. Each barcode is trimmed before it is passed on.
 */
package com.belvonia.mall.utils.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.belvonia.mall.MyApplication;

/**
 * @Desc :扫描枪
 */
public class MyScanner {
    public String SCN_CUST_ACTION_SCODE = "com.android.server.scannerservice.broadcast";
    public String SCN_CUST_EX_SCODE = "scannerdata";
    private String m_Broadcastname = "com.barcode.sendBroadcast";

    private IntentFilter intentFilter;
    private IBarcode iBarcode;

    /**
     * The filter is built from the field values here, so changing the public action fields later
     * affects only the matching in onReceive, not which broadcasts arrive.
     */
    public MyScanner(IBarcode iBarcode) {
        intentFilter = new IntentFilter();
        this.iBarcode = iBarcode;
        intentFilter.addAction(m_Broadcastname);
        intentFilter.addAction(SCN_CUST_ACTION_SCODE);
    }

    public void openScanner() {
        MyApplication.instance.registerReceiver(receiver, intentFilter);
    }

    public void closeScanner() {
        try {
            MyApplication.instance.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(m_Broadcastname)) {
                // This action carries the code under the BARCODE extra; the other action uses
                // SCN_CUST_EX_SCODE.
                String barcode = intent.getStringExtra("BARCODE");
                if (iBarcode != null) {
                    iBarcode.onGetBarcode(barcode.trim());
                }
            } else if (intent.getAction().equals(SCN_CUST_ACTION_SCODE)) {
                String barcode = intent.getStringExtra(SCN_CUST_EX_SCODE);
                if (iBarcode != null) {
                    iBarcode.onGetBarcode(barcode.trim());
                }
            }
        }
    };

    public interface IBarcode {
        void onGetBarcode(String barcode);
    }
}
