/*
 * Declares a public interface with no methods.
 */
package com.selnelio.tools.log;

public interface LogFilter {
}
