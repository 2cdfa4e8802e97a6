/*
 * Empty class: declares no fields, constructors or methods.
 */
package com.prilanor.android.httpcore;

public class HttpModule {}
