package org.bukkit.plugin;

/** Stand-in for Bukkit's Plugin: what the plug-in manager and the scheduler know a plug-in by. */
public interface Plugin {
}
