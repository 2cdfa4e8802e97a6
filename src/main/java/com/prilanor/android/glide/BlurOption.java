/*
 * Blur settings: sampling defaults to 3, radius to 0, which leaves blur off.
 */
package com.prilanor.android.glide;

class BlurOption {

    // sampling
    int sampling = 3;

    int radius;
}
