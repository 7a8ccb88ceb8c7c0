package org.bukkit.event;

/** Stand-in for Bukkit's Listener: what a plug-in registers for events. */
public interface Listener {
}
