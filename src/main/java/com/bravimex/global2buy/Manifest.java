/*
 * Declares three custom permission name strings under the app package as compile-time constants
 * grouped in a nested class.
 */
package com.bravimex.global2buy;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.bravimex.global2buy.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.bravimex.global2buy.permission.MIPUSH_RECEIVE";
        public static final String JPUSH_MESSAGE = "com.bravimex.global2buy.permission.JPUSH_MESSAGE";
    }
}
