/*
 * Open base payload with an empty companion; the constructor is internal and marked @PublishedApi.
 */
package com.prilanor.android.view.recycler.payload

open class Payload @PublishedApi internal constructor() {

    companion object
}
