/*
 * Extends the base animation scope without adding any members of its own.
 */
package com.prilanor.android.module.common.extensions.animation.interfaces

interface AnimSetScope : AnimScope
