/*
 * Declares an empty interface with no members.
 */
package com.garmemex.app.core.http.constant;

public interface IRequestMethod {
}
