/*
 * Has only a private constructor, so it cannot be instantiated.
 */
package com.selnelio.tools.annotation;

public class ClassHelper {
	private ClassHelper() {}
}
