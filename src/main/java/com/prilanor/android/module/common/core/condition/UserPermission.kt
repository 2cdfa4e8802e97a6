/*
 * Declares an interface with no members and an empty companion object.
 */
package com.prilanor.android.module.common.core.condition

interface UserPermission {

    companion object {

    }

}
