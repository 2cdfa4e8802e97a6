/*
 * Marks animator-set builders; it adds nothing beyond AnimScope's shared settings.
 */
package com.prilanor.android.module.common.animation.interfaces

interface AnimSetScope : AnimScope
