/*
 * Empty marker interface, implemented by ServerStatisUtils.
 */
package com.garmemex.app.core.statis;

public interface IServerStatisEvent {
}
