/*
 * Empty interface; its companion gives extensions a receiver.
 */
package com.prilanor.android.condition

interface UserPermission {
    companion object
}
