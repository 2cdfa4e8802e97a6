/*
 * Declares no fields or methods, so it carries no configuration state.
 */
package com.prilanor.android.module.common.core.config;

public class AppConfig {
}
