/*
 * Cannot be created from outside, and the private constructor only reads the context's asset
 * manager.
 */
package com.prilanor.android.system;

import android.content.Context;

public final class AssetsLoader {

    private AssetsLoader(Context c) {
        c.getAssets();
    }
}
