/*
 * Empty marker interface with no methods; LoadingButton implements it.
 */
package com.prilanor.android.view.common.button;

public interface Loading {

}
