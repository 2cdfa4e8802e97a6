/*
 * Empty class with no fields or methods in this package.
 */
package com.garmemex.app;

public class BR {
}
