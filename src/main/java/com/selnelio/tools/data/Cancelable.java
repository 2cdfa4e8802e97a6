/*
 * Makes the library's Cancelable contract and its Flow class available in this package, with Flow
 * implementing both.
 */
package com.selnelio.tools.data;

import java.util.ArrayList;

public interface Cancelable extends com.prilanor.android.data.Cancelable {

    class Flow extends com.prilanor.android.data.Cancelable.Flow implements Cancelable {

        public Flow() {
            new ArrayList<>();
        }
    }
}
