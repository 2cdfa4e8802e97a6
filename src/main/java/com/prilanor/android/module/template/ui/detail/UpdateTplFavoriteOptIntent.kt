/*
 * Describes a detail-screen intent that sets one template's favorite flag at a list position. Two
 * instances are equal only when the template id, the flag and the position all match. The hash is
 * built from those same three values, so it stays consistent with equality.
 */
package com.prilanor.android.module.template.ui.detail

class UpdateTplFavoriteOptIntent(
    val tplId: String,
    val isFavorite: Boolean,
    val position: Int
) : TemplateDetailOptIntent() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdateTplFavoriteOptIntent) return false
        if (tplId != other.tplId) return false
        if (isFavorite != other.isFavorite) return false
        if (position != other.position) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the fields with multiplier 31 and counts true as 1; for example, id hash 5,
        // favorite and position 2 give (5*31+1)*31+2 = 4898.
        var result = tplId.hashCode()
        result = 31 * result + (if (isFavorite) 1 else 0)
        result = 31 * result + position
        return result
    }

    override fun toString(): String {
        return "UpdateTplFavoriteOptIntent(tplId=$tplId, isFavorite=$isFavorite, position=$position)"
    }
}
