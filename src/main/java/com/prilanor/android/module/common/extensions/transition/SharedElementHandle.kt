/*
 * Function types for supplying shared-element names and views, their per-index variants, and a
 * listener that takes an optional snapshot.
 */
package com.prilanor.android.module.common.extensions.transition

import android.graphics.Bitmap
import android.view.View

typealias ElementNameProvider = () -> String?

typealias ElementIndexNameProvider = (elementIndex: Int) -> String?

typealias SharedElementViewProvider = () -> View?

typealias SharedElementIndexViewProvider = (elementIndex: Int) -> View?

typealias SnapshotListen = (snapshot: Bitmap?) -> Unit
