/*
 * Payload holds only an empty companion object, which can receive extension members.
 */
package com.prilanor.android.view.recycler.internal

class Payload {
    companion object
}
