package com.selnelio.tools.data;

import java.io.Serializable;

/**
 * A task that can travel in an Intent or a saved state with the object that holds it.
 */
public interface SerializableRunnable extends Runnable, Serializable {
}
