/*
 * Declares one constant permission name, exposed as Manifest.permission.mall.
 */
package com.belvonia.mall;

public final class Manifest {
    public static final class permission {
        public static final String mall="getui.permission.GetuiService.com.belvonia.mall";
    }
}
