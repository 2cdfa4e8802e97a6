/*
 * Package-private interface with no methods, implemented by the pager callback classes.
 */
package com.prilanor.android.app.pager;

interface PagerCallback {

}
