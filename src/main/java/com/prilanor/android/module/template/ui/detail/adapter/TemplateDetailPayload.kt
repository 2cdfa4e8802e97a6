package com.prilanor.android.module.template.ui.detail.adapter

/**
 * Partial-update payload holding bit flags for a template detail item.
 */
class TemplateDetailPayload(private val flags: Int) {

    /**
     * Each getter tests one bit, so a single payload can report several flags at once.
     */
    val hasFlag4: Boolean
        get() = flags and 4 != 0

    val hasFlag1: Boolean
        get() = flags and 1 != 0

    val hasFlag8: Boolean
        get() = flags and 8 != 0

    val hasFlag2: Boolean
        get() = flags and 2 != 0
    val hasFlag16: Boolean
        get() = flags and 16 != 0

    companion object {
        fun ofFlag4(): TemplateDetailPayload {
            return TemplateDetailPayload(4)
        }

        /**
         * 7 = 1 + 2 + 4, so hasFlag1, hasFlag2 and hasFlag4 are true; hasFlag8 and hasFlag16 stay
         * false.
         */
        fun ofFlag7(): TemplateDetailPayload {
            return TemplateDetailPayload(7)
        }

        fun ofFlag8(): TemplateDetailPayload {
            return TemplateDetailPayload(8)
        }

        /**
         * 12 = 4 + 8: hasFlag4 and hasFlag8 both true.
         */
        fun ofFlag12(): TemplateDetailPayload {
            return TemplateDetailPayload(12)
        }

        fun ofFlag2(): TemplateDetailPayload {
            return TemplateDetailPayload(2)
        }

        fun ofFlag16(): TemplateDetailPayload {
            return TemplateDetailPayload(16)
        }
    }
}
