package org.bukkit;

/** Stand-in for Bukkit's World: its time of day, 0 to 23999, wraps round as the game's clock does. */
public class World {
	private long time;

	public long getTime() { return time; }

	public void setTime(long time) { this.time = Math.floorMod(time, 24000L); }
}
