/*
 * Declares boolean checks that a user is valid or blocked.
 */
package com.prilanor.android.condition;

public interface UserCondition {

    boolean isUserValid();

    boolean isUserBlocked();
}
