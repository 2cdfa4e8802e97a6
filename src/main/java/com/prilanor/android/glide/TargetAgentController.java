/*
 * Cancelable handle that TargetAgent delegates its cancel call to.
 */
package com.prilanor.android.glide;

import com.prilanor.android.data.Cancelable;

public interface TargetAgentController extends Cancelable {

    @Override
    void cancel();
}
