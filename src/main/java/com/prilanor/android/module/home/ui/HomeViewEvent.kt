/*
 * Sealed root for home view events, with no subtypes or members declared.
 */
package com.prilanor.android.module.home.ui

sealed class HomeViewEvent {

}
