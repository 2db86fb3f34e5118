/*
 * Cancels a piston extension when any block it would push is a stored possession, or, under a
 * further condition, lies directly below one. This keeps pistons from displacing protected
 * possessions. A single match in the shared locationsWithPossessions map cancels the whole push.
 */
package de.alraren.possessionProtect.listeners;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPistonExtendEvent;

import static de.alraren.possessionProtect.classes.Possession.locationsWithPossessions;

public class BlockPistonExtendListener implements Listener {
    @EventHandler
    public void onPistonExtend(BlockPistonExtendEvent e) {
        for (Block i : e.getBlocks()) {
            if (locationsWithPossessions.containsKey(i.getLocation())) {
                e.setCancelled(true);
            } else if (locationsWithPossessions.containsKey(i.getLocation().add(0, 1, 0)) && !locationsWithPossessions.containsKey(i.getLocation().add(0, 1, 0).getBlock().getType().isBlock())) {
                e.setCancelled(true);
            }
        }
    }
}
