/*
 * Carries a bit mask that says which parts of a template detail item need rebinding, so a partial
 * refresh redraws only those parts. The companion factories build the common masks, and each
 * boolean property tests one bit: 1 for description and designer, 2 for favorite and share, 4 for
 * bottom buttons, 8 for download progress, 16 for guideline.
 */
package com.prilanor.android.module.template.ui.detail.adapter

/**
 * Partial-update payload holding bit flags for a template detail item.
 */
class TemplateDetailPayload(private val flags: Int) {

    val updatesBottomButtons: Boolean
        get() = flags and 4 != 0

    val updatesDescAndDesigner: Boolean
        get() = flags and 1 != 0

    val updatesDownloadProgress: Boolean
        get() = flags and 8 != 0

    val updatesFavoriteShare: Boolean
        get() = flags and 2 != 0
    val updatesGuideline: Boolean
        get() = flags and 16 != 0

    companion object {
        /**
         * Only bit 4 is set, so only updatesBottomButtons is true.
         */
        fun ofUserStateChange(): TemplateDetailPayload {
            return TemplateDetailPayload(4)
        }

        /**
         * 7 = 1 + 2 + 4, so updatesDescAndDesigner, updatesFavoriteShare and updatesBottomButtons
         * are true; updatesDownloadProgress and updatesGuideline stay false.
         */
        fun ofDetailInfoChange(): TemplateDetailPayload {
            return TemplateDetailPayload(7)
        }

        /**
         * Only bit 8 is set, so only the progress part is flagged.
         */
        fun ofDownloadProgressChange(): TemplateDetailPayload {
            return TemplateDetailPayload(8)
        }

        /**
         * 12 = 4 + 8: updatesBottomButtons and updatesDownloadProgress both true.
         */
        fun ofDownloadStateChange(): TemplateDetailPayload {
            return TemplateDetailPayload(12)
        }

        fun ofFavoriteChange(): TemplateDetailPayload {
            return TemplateDetailPayload(2)
        }

        fun ofGuidelineChange(): TemplateDetailPayload {
            return TemplateDetailPayload(16)
        }
    }
}
