package org.getspout.spoutapi.player;

import org.bukkit.World;
import org.bukkit.entity.Player;

/** Stand-in for Spout's SpoutPlayer: a player on the Spout client. */
public class SpoutPlayer extends Player {
	public SpoutPlayer(String name, World world) { super(name, world); }
}
