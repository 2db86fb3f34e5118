// Stand-in for the Bukkit API (see README, stubs/): only the members this plugin calls; not the real library.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

/** A world of blocks by coordinates: AIR wherever nothing was set. */
public class World {

	private final String name;
	private final Server server;
	private final Map<String, Material> blocks = new HashMap<String, Material>();

	public World(String name, Server server) {
		this.name = name;
		this.server = server;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Material getTypeAt(int x, int y, int z) {
		Material type = blocks.get(x + " " + y + " " + z);
		return type == null ? Material.AIR : type;
	}

	public void setTypeAt(int x, int y, int z, Material type) {
		blocks.put(x + " " + y + " " + z, type);
	}

	/** Heard by every player near the location. */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		// Only prints; unlike in Bukkit, no player hears it.
		server.print("[sound] " + sound + " at " + location);
	}
}
