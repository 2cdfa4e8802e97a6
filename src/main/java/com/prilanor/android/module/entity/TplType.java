/*
 * Declares an interface with no members, so implementers gain no methods.
 */
package com.prilanor.android.module.entity;

public interface TplType {
}
