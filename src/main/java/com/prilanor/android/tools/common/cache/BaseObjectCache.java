/*
 * Empty public class with no fields or methods of its own.
 */
package com.prilanor.android.tools.common.cache;

public class BaseObjectCache {
    
}
