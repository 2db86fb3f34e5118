// Stand-in for the Bukkit API (see README, stubs/): only the members this plugin calls; not the real library.
package org.bukkit;

/** The materials this plugin and its host use, with their 1.10 numeric ids. */
public enum Material {
	AIR(0), STONE(1), GOLD_BLOCK(41), IRON_BLOCK(42), CHEST(54), DIAMOND_BLOCK(57), FURNACE(61), WOODEN_DOOR(64),
	TRAP_DOOR(96), EMERALD_BLOCK(133), TRAPPED_CHEST(146), REDSTONE_BLOCK(152), STAINED_GLASS_PANE(160), BARRIER(166),
	DOUBLE_PLANT(175), DIAMOND(264), STICK(280), REDSTONE(331), EMERALD(388);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** Ids below 256 are blocks, the others items. */
	public boolean isBlock() {
		return id < 256;
	}
}
