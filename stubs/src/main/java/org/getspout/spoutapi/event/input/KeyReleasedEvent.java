/*
 * Returns the player and key passed to its constructor.
 */
package org.getspout.spoutapi.event.input;

import org.bukkit.event.Event;
import org.getspout.spoutapi.keyboard.Keyboard;
import org.getspout.spoutapi.player.SpoutPlayer;

/** Stand-in for Spout's KeyReleasedEvent: a player has released a key. */
public class KeyReleasedEvent extends Event {
	private final SpoutPlayer player;
	private final Keyboard key;

	public KeyReleasedEvent(SpoutPlayer player, Keyboard key) {
		this.player = player;
		this.key = key;
	}

	public SpoutPlayer getPlayer() { return player; }

	public Keyboard getKey() { return key; }
}
