/*
 * Generic interface with no members, implemented by SimplePool.
 */
package com.ixralio.lib.bytecodeutil.api.util

interface Pool<T> {

}
