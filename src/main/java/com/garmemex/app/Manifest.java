/*
 * Declares an empty nested permission class that holds no permission constants.
 */
package com.garmemex.app;

public final class Manifest {
    public static final class permission {
    }
}
