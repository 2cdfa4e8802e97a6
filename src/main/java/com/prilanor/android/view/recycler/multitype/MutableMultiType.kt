/*
 * Abstract base adding nothing to MultiType; implementors supply all lookups.
 */
package com.prilanor.android.view.recycler.multitype

abstract class MutableMultiType<T : Any> : MultiType<T>
