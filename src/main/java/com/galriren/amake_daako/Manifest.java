/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package com.galriren.amake_daako;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.galriren.amake_daako.permission.C2D_MESSAGE";
    }
}
