/*
 * FileProvider subclass that adds no behavior of its own.
 */
package com.prilanor.android.tools.common.helper;

import androidx.core.content.FileProvider;

public class SuperFileProvider extends FileProvider {
}
