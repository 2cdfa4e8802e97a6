/*
 * Declares a final class with no members, so it carries no state or behavior.
 */
package com.prilanor.android.module.common.core.file;

public final class FileCacheManager {
}
