package com.prilanor.android.view.recycler;

/**
 * A partial update of one item of an {@link RvAdapterBase}: subclasses made by
 * {@code createPayload(oldItem, newItem)} say what changed, and {@code onItemPayloadUpdate} binds
 * only that.
 */
public class Payload<T> {
}
