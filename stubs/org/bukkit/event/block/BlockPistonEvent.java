// Stand-in for the Bukkit API (see README, stubs/): only the members this plugin calls; not the real library.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

/** A piston moving its blocks one step. */
public abstract class BlockPistonEvent extends Event {

	private final List<Block> blocks;

	protected BlockPistonEvent(List<Block> blocks) {
		this.blocks = blocks;
	}

	public List<Block> getBlocks() {
		return blocks;
	}
}
