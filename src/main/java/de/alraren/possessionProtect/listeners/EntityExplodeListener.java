/*
 * Shields possessions from explosions by pruning the event's block list. Every block that holds a
 * possession, or lies directly beneath one, is dropped, so the explosion leaves it intact.
 */
package de.alraren.possessionProtect.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;

import static de.alraren.possessionProtect.classes.Possession.locationsWithPossessions;

public class EntityExplodeListener implements Listener {

    @EventHandler
    public void onEntityExplode(EntityExplodeEvent e) {
        List<Block> blocklist = e.blockList();
        List<Block> remove = new ArrayList<Block>();
        for (Block i : blocklist) {
            if (locationsWithPossessions.containsKey(i.getLocation()) || locationsWithPossessions.containsKey(i.getLocation().clone().add(0, 1, 0))) {
                remove.add(i);
            }
        }
        // Matches are gathered first and removed afterwards, because removing from the list while
        // iterating it would throw a ConcurrentModificationException.
        for (Block i : remove)
            e.blockList().remove(i);
    }
}
