package org.bukkit.plugin;

/** Stand-in for Bukkit's PluginDescriptionFile: a plug-in's name, version and main class. */
public class PluginDescriptionFile {
	private final String name;
	private final String version;
	private final String main;

	public PluginDescriptionFile(String name, String version, String main) {
		this.name = name;
		this.version = version;
		this.main = main;
	}

	public String getName() { return name; }

	public String getVersion() { return version; }

	public String getMain() { return main; }

	public String getFullName() { return name + " v" + version; }
}
