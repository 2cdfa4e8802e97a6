/*
 * Declares the empty sealed root TemplateDetailOptIntent; its subclasses must share its package
 * and module.
 */
package com.prilanor.android.module.template.ui.detail

sealed class TemplateDetailOptIntent
