package org.bukkit.entity;

import org.bukkit.World;

/** Stand-in for Bukkit's Player: a message sent to one prints as "NAME: text". */
public class Player {
	private final String name;
	private final World world;
	private boolean op;

	public Player(String name, World world) {
		this.name = name;
		this.world = world;
	}

	public String getName() { return name; }

	public boolean isOp() { return op; }

	public void setOp(boolean op) { this.op = op; }

	public void sendMessage(String message) { System.out.println(name + ": " + message); }

	public World getWorld() { return world; }
}
