/*
 * A generic type bound to a View subtype that declares no methods.
 */
package com.prilanor.android.ui.custom.pulllib;

import android.view.View;

public interface IPullToRefresh<T extends View> {
}
