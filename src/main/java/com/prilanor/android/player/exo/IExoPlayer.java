package com.prilanor.android.player.exo;

/**
 * Has no members.
 */
public interface IExoPlayer {
}
