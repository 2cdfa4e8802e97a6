/*
 * Describes a detail-screen intent aimed at one list position; equality, hashing and text all
 * derive from that position alone.
 */
package com.prilanor.android.module.template.ui.detail

class TplTitleUpdateOptIntent(val position: Int) : TemplateDetailOptIntent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TplTitleUpdateOptIntent) return false
        return position == other.position
    }

    override fun hashCode(): Int = position

    override fun toString(): String {
        return "TplTitleUpdateOptIntent(position=$position)"
    }
}
