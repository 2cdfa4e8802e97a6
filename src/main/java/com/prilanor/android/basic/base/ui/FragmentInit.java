/*
 * Declares an empty interface that BaseCenterFragment implements; it has no members.
 */
package com.prilanor.android.basic.base.ui;

public interface FragmentInit {

}
