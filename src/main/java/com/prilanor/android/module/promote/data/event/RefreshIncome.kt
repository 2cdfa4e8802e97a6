/*
 * Empty class with no fields, so an instance carries nothing but its type.
 */
package com.prilanor.android.module.promote.data.event

class RefreshIncome
