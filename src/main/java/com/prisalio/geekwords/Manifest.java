/*
 * Holds the app's cloud-messaging permission name as a string constant.
 */
package com.prisalio.geekwords;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.prisalio.geekwords.permission.C2D_MESSAGE";
    }
}
