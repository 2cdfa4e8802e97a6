/*
 * Empty class with a private constructor, so no instances can be created.
 */
package com.prilanor.android.app.pager;

class Helper {

    private Helper() {
    }
}
