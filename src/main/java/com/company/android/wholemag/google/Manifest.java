/*
 * Exposes one permission name string as a constant, grouped under a nested permission class.
 */
package com.company.android.wholemag.google;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.company.android.wholemag.google.permission.JPUSH_MESSAGE";
    }
}
