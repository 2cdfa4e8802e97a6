/*
 * Registers itself as a lifecycle callback on the given view component as soon as it is
 * constructed, and keeps a reference to that component.
 */
package com.garmemex.app.module.cloudalbum.module.setting.delegate

import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.basic.lifecyle.LifeComponentCallback

class CloudAlbumSettingDetailDelegate(component: ViewComponent) : LifeComponentCallback() {
    private val component: ViewComponent = component

    init {
        component.addCallback(this)
    }

}
