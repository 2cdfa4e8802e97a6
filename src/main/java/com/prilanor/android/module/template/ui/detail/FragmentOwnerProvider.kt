/*
 * Returns a lambda that always yields the given fragment itself.
 */
package com.prilanor.android.module.template.ui.detail

import androidx.fragment.app.Fragment

internal fun fragmentOwnerProvider(fragment: Fragment): () -> Fragment {
    return { fragment }
}
