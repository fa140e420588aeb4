/*
 * Exposes the app's one custom permission name as a compile-time string constant.
 */
package com.spark.androids;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.spark.androids.permission.C2D_MESSAGE";
    }
}
