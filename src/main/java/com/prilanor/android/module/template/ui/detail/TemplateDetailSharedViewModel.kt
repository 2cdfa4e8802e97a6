/*
 * Keeps one template id and position and packs them into a result Intent as "position" and "id"
 * extras, with a null id written as an empty string.
 */
package com.prilanor.android.module.template.ui.detail

import android.content.Intent
import androidx.lifecycle.ViewModel

class TemplateDetailSharedViewModel : ViewModel() {
    /**
     * Defaults to 1 until setTemplateInfo runs.
     */
    private var position: Int = 1
    private var tplId: String? = null

    fun buildResultIntent(): Intent {
        return Intent().also {
            it.putExtra("position", position)
            it.putExtra("id", tplId ?: "")
        }
    }

    fun setTemplateInfo(tplId: String, position: Int) {
        this.tplId = tplId
        this.position = position
    }
}
