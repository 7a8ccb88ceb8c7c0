package com.nijiko.permissions;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;

/** Stand-in for the Permissions plug-in's handler: the exact nodes granted to each player. */
public class PermissionHandler {
	private final Map<String, Set<String>> nodes = new HashMap<>();

	public boolean has(Player player, String node) {
		return nodes.getOrDefault(player.getName(), Collections.emptySet()).contains(node);
	}

	public void grant(String playerName, String node) {
		nodes.computeIfAbsent(playerName, name -> new HashSet<>()).add(node);
	}
}
