package com.selnelio.tools;

/**
 * Declares no members. ViewUtils$1 holds the touch listener.
 */
public class ViewUtils {
}
