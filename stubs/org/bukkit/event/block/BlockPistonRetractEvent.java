// Stand-in for the Bukkit API (see README, stubs/): only the members this plugin calls; not the real library.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;

public class BlockPistonRetractEvent extends BlockPistonEvent {

	public BlockPistonRetractEvent(List<Block> blocks) {
		super(blocks);
	}
}
