/*
 * Stand-in for the chinaums pppay SDK (not served by Maven): one payment request.
 */
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    /** The pay channel code the app sets ("01", "02", "03"). */
    public String payChannel;
    /** The order data from the app's server, as JSON text. */
    public String payData;
}
