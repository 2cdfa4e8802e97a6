/*
 * Empty interface implemented by ExoPlayerWrapper; it declares no methods.
 */
package com.prilanor.android.ui.custom.player.exo;

public interface IExoPlayer {
}
