// Stand-in for the Bukkit API (see README, stubs/): only the members this plugin calls; not the real library.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** One place in a world; its type is read from and written to the world. */
public class Block {

	private final World world;
	private final int x;
	private final int y;
	private final int z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return world.getTypeAt(x, y, z);
	}

	public void setType(Material type) {
		world.setTypeAt(x, y, z, type);
	}

	public int getTypeId() {
		return getType().getId();
	}

	/** A new Location each call, as callers change the one they get. */
	public Location getLocation() {
		return new Location(world, x, y, z);
	}
}
