/*
 * Both constructors forward the context and output directory to BaseMediaMaker unchanged, and the
 * two-argument form passes a null Handler.
 */
package com.prilanor.android.media.ui.common.maker;

import android.content.Context;
import android.os.Handler;

import com.prilanor.android.mediakits.maker.BaseMediaMaker;

public class BaseLocalMediaMaker extends BaseMediaMaker {

    public BaseLocalMediaMaker(Context context, String outputDirectory) {
        super(context, null, outputDirectory);
    }

    public BaseLocalMediaMaker(Context context, Handler handler, String outputDirectory) {
        super(context, handler, outputDirectory);
    }
}
