package org.bukkit.util.config;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's Configuration: a YAML file, read and written with SnakeYAML. */
public class Configuration {
	private final File file;
	private Map<String, Object> root = new LinkedHashMap<>();

	public Configuration(File file) { this.file = file; }

	public void load() {
		root = new LinkedHashMap<>();
		if (!file.exists()) {
			return;
		}
		try (Reader in = new FileReader(file)) {
			root = new Yaml().load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void save() {
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (Writer out = new FileWriter(file)) {
			// Bukkit's Configuration dumps in block style indented four spaces; this stub uses
			// SnakeYAML's default dump options.
			new Yaml().dump(root, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getString(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<?, ?>) value).get(key);
		}
		return value == null ? null : value.toString();
	}
}
