/*
 * Reports whether a cloud task exists, plus optional tip text.
 */
package com.garmemex.app.module.specialeffect.data.dto

public data class CloudTaskCheckResultDto (@JvmField val isExist:Boolean, @JvmField val tipText:String?)
