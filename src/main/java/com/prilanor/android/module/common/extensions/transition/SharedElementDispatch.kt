/*
 * Declares an empty singleton object with no members.
 */
package com.prilanor.android.module.common.extensions.transition

object SharedElementDispatch
