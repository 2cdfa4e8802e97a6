/*
 * Declares no methods, so it serves only as a type that classes can implement.
 */
package com.prilanor.android.ui.custom.player.mediaplay;

public interface IMediaController {
}
