/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.galrovel.tapflyhero;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.galrovel.tapflyhero.permission.C2D_MESSAGE";
    }
}
