/*
 * Stand-in for the chinaums pppay SDK (not served by Maven): told how a payment request ended.
 * resultCode "0000" means paid; resultInfo is JSON with "resultCode" and "resultInfo" (a message).
 */
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
