/*
 * Declares an empty marker type with no methods to implement.
 */
package com.garmemex.app.module.navigation.iml;

public interface ICommonItem {
}
