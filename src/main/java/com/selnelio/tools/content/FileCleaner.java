/*
 * An empty final class with no members.
 */
package com.selnelio.tools.content;

public final class FileCleaner {
}
