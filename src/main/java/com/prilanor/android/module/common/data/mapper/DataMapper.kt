package com.prilanor.android.module.common.data.mapper

/**
 * Declares no members. The type parameters only tag implementing mappers.
 */
interface DataMapper<D, E>
