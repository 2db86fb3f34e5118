// Stand-in for the Bukkit API (see README, stubs/): only the members this plugin calls; not the real library.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	private YamlConfiguration(Map<String, Object> map) {
		super(map);
	}

	/** An empty, missing or unreadable file gives an empty configuration; the last two are reported. */
	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			Object root = new Yaml().load(reader);
			@SuppressWarnings("unchecked")
			Map<String, Object> map = root instanceof Map ? (Map<String, Object>) root : null;
			return new YamlConfiguration(map);
		} catch (Exception e) {
			System.err.println("Cannot load " + file + ": " + e);
			return new YamlConfiguration(null);
		}
	}
}
