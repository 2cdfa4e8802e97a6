/*
 * Holds one package-visible uri string that starts out empty.
 */
package com.prilanor.android.player.exo;

public class PlayerOption {
	String uri = "";
}
