/*
 * Empty package-private holder; the private constructor prevents any instances.
 */
package com.prilanor.android.mediakits.compress;

class CompressComputeHelper {

    private CompressComputeHelper() {

    }

}
