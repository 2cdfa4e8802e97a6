/*
 * Declares an empty interface, which UMPushMessageService implements.
 */
package com.garmemex.app.core.push;

public interface IPushAction {
}
