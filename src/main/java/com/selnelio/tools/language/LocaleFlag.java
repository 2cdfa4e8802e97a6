/*
 * Empty public interface: implementing it adds a type and requires no methods.
 */
package com.selnelio.tools.language;

public interface LocaleFlag {
}
