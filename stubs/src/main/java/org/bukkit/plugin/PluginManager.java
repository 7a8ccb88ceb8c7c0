package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.CustomEventListener;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's PluginManager: loads a plug-in's jar or classes folder, enables it, hands it events. */
public class PluginManager {
	private final Server server;
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final List<CustomEventListener> listeners = new ArrayList<>();

	public PluginManager(Server server) { this.server = server; }

	public Plugin getPlugin(String name) { return plugins.get(name); }

	/**
	 * Bukkit files listeners by event type and runs them in priority order; this stub ignores
	 * type, priority and plugin and calls every listener in registration order.
	 */
	public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
		listeners.add((CustomEventListener) listener);
	}

	public void callEvent(Event event) {
		for (CustomEventListener listener : new ArrayList<>(listeners)) {
			try {
				listener.onCustomEvent(event);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike Bukkit's loadPlugin, which only loads, this one also enables the plug-in.
	 */
	public JavaPlugin loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> yml;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(in);
		}
		PluginDescriptionFile description = new PluginDescriptionFile(String.valueOf(yml.get("name")),
				String.valueOf(yml.get("version")), String.valueOf(yml.get("main")));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		enablePlugin(plugin, description);
		return plugin;
	}

	public void enablePlugin(JavaPlugin plugin, PluginDescriptionFile description) {
		plugin.initialize(server, description, new File("plugins", description.getName()));
		plugins.put(description.getName(), plugin);
		plugin.onEnable();
	}

	public void disablePlugins() {
		for (JavaPlugin plugin : plugins.values()) {
			plugin.onDisable();
		}
		plugins.clear();
	}
}
