package org.bukkit.event;

/** Stand-in for Bukkit's Event, with the one type and priority that the plug-in registers for. */
public class Event {
	public enum Type { CUSTOM_EVENT }

	public enum Priority { Normal }
}
