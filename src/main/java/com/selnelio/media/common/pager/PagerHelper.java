/*
 * Declares a public class whose body has no fields or methods.
 */
package com.selnelio.media.common.pager;

public class PagerHelper {
}
