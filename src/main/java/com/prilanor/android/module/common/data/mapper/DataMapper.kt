package com.prilanor.android.module.common.data.mapper

/**
 * Maps an entity E (possibly null) to the item D that the list shows.
 */
interface DataMapper<D, E> {
    fun map(entity: E?): D
}
