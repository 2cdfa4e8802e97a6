/*
 * Base for handlers that write one method argument into a RequestBuilder. array and iterable wrap
 * a handler so that it is applied to each element in turn.
 */
package com.prilanor.android.httpcommon.plank

abstract class ParameterHandler<T> {

    abstract fun apply(builder: RequestBuilder, value: T?)

    fun array(): ParameterHandler<Array<T>> {
        return object : ParameterHandler<Array<T>>() {

            override fun apply(builder: RequestBuilder, value: Array<T>?) {
                // A null container adds nothing. Elements reach the outer handler in order, so a
                // null element meets that handler's own null rule; for example, [1, null] calls
                // apply twice.
                if (value == null) return
                for (element in value) {
                    this@ParameterHandler.apply(builder, element)
                }
            }
        }
    }

    fun iterable(): ParameterHandler<Iterable<T>> {
        return object : ParameterHandler<Iterable<T>>() {

            override fun apply(builder: RequestBuilder, value: Iterable<T>?) {
                if (value == null) return
                for (element in value) {
                    this@ParameterHandler.apply(builder, element)
                }
            }
        }
    }
}
