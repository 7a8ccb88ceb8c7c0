package org.bukkit;

/** Stand-in for Bukkit's ChatColor: a colour prints as its colour code. */
public enum ChatColor {
	RED("\u00A7c");

	private final String code;

	ChatColor(String code) { this.code = code; }

	@Override
	public String toString() { return code; }
}
