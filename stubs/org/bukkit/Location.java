// Stand-in for the Bukkit API (see README, stubs/): only the members this plugin calls; not the real library.
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;

/**
 * A world plus coordinates, used by the tests as map keys. Unlike Bukkit's Location it holds no
 * yaw or pitch, and toString prints "world x y z".
 */
public class Location {

	private final World world;
	private double x;
	private double y;
	private double z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Block getBlock() {
		return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public Location add(double dx, double dy, double dz) {
		x += dx;
		y += dy;
		z += dz;
		return this;
	}

	public Location subtract(double dx, double dy, double dz) {
		return add(-dx, -dy, -dz);
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Location)) return false;
		Location other = (Location) o;
		return world == other.world && x == other.x && y == other.y && z == other.z;
	}

	@Override
	public int hashCode() {
		return Objects.hash(world == null ? null : world.getName(), x, y, z);
	}

	@Override
	public String toString() {
		return (world == null ? "?" : world.getName()) + " " + getBlockX() + " " + getBlockY() + " " + getBlockZ();
	}
}
