/*
 * Stand-in for the banner 1.4 library (not served by Maven): the indicator styles of Banner.
 */
package com.youth.banner;

public class BannerConfig {
    /** No position indicator; any other style shows the position as "n/m". */
    public static final int NOT_INDICATOR = 0;
}
