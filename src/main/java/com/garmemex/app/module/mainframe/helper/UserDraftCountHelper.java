/*
 * Declares an empty class with no members or behavior.
 */
package com.garmemex.app.module.mainframe.helper;

public class UserDraftCountHelper {
}
