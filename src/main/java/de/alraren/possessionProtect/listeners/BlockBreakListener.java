/*
 * Keeps players from breaking protected possessions. The handler returns early unless the world is
 * enabled and the broken block or the block above it is a lockable item. It then looks up the
 * block's location in the shared locationsWithPossessions map. A stored possession is refused to
 * players who have not unlocked it, while it is blocked, or soon after its code changed; otherwise
 * it is deleted through ProtectedPossessions and the break goes ahead. Breaking the block directly
 * beneath a possession is cancelled too.
 */
package de.alraren.possessionProtect.listeners;

import de.alraren.possessionProtect.classes.Possession;
import de.alraren.possessionProtect.config.PossessionProtectConfig;
import de.alraren.possessionProtect.config.ProtectedPossessions;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

import static de.alraren.possessionProtect.PossessionProtectMain.before1_9;
import static de.alraren.possessionProtect.PossessionProtectMain.enabledWorlds;
import static de.alraren.possessionProtect.PossessionProtectMain.lockableItems;
import static de.alraren.possessionProtect.PossessionProtectMain.sendMessageIfNotEmpty;
import static de.alraren.possessionProtect.classes.Possession.locationsWithPossessions;

public class BlockBreakListener implements Listener {

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        final Player player = e.getPlayer();
        // The literal entry "/ALL/" in enabledWorlds enables every world; otherwise the player's
        // world name must be listed, or the break is ignored.
        if (!enabledWorlds.contains("/ALL/") && !enabledWorlds.contains(player.getWorld().getName())) return;

        Block block = e.getBlock();
        // Continues only if the broken block or the block directly above it is in lockableItems,
        // matched either as its numeric type id string or as its material name, so a support block
        // under a lockable item also passes.
        if (!lockableItems.contains(String.valueOf(block.getTypeId())) && !lockableItems.contains(
                String.valueOf(
                        block.getLocation().clone().add(0, 1, 0).getBlock().getTypeId()
                )) && !lockableItems.contains(block.getType().toString()) && !lockableItems.contains(
                        block.getLocation().clone().add(0, 1, 0).getBlock().getType().toString())) return;

        Location loc = block.getLocation();
        // The lookup relies on Location equality, so the key must match the block's world and
        // coordinates exactly.
        if (locationsWithPossessions.containsKey(loc)) {
            Possession poss = locationsWithPossessions.get(loc);
            // A player who has not unlocked the possession is refused unless they hold pp.bypass.
            if (!poss.hasUnlocked(player.getUniqueId()) && !player.hasPermission("pp.bypass")) {
                e.setCancelled(true);
                sendMessageIfNotEmpty(player, PossessionProtectConfig.getTriedDestroyLockedPossession());
                if (PossessionProtectConfig.getTriedDestroyLockedSound()) {
                        // With soundToClose the sound plays through the world, so nearby players
                        // hear it; otherwise only the breaking player hears it.
                        if (PossessionProtectConfig.getSoundToClose()) {
                            // Before 1.9 the sound is looked up by its old enum name and plays at
                            // the player's position; later versions use the newer constant and
                            // play it at the possession.
                            if (before1_9) {
                                player.getWorld().playSound(player.getLocation(), Sound.valueOf("ZOMBIE_WOOD"), 1, 1);
                            } else {
                                player.getWorld().playSound(loc, Sound.ENTITY_ZOMBIE_ATTACK_DOOR_WOOD, 1, 1);
                            }
                        } else {
                            if (before1_9) {
                                player.playSound(player.getLocation(), Sound.valueOf("ZOMBIE_WOOD"), 1, 1);
                            } else {
                                player.playSound(loc, Sound.ENTITY_ZOMBIE_ATTACK_DOOR_WOOD, 1, 1);
                            }
                        }
                }
                return;
            } else if (System.currentTimeMillis() < poss.getBlocked() + (PossessionProtectConfig.getPossessionBlockedTime() * 60 * 1000) && !PossessionProtectConfig.getBlockedCanBeOpened() && !player.hasPermission("pp.bypass")) {
                // Even an unlocking player is refused while the possession is blocked, unless
                // blocked possessions may be opened or the player holds pp.bypass. Blocked time is
                // in minutes, as for interaction.
                e.setCancelled(true);
                sendMessageIfNotEmpty(player, PossessionProtectConfig.getInteractBlockedPossession());
                // The destroy-attempt sound toggle also governs the sound in this blocked case.
                if (PossessionProtectConfig.getTriedDestroyLockedSound()) {
                        if (PossessionProtectConfig.getSoundToClose()) {
                            if (before1_9) {
                                player.getWorld().playSound(player.getLocation(), Sound.valueOf("ZOMBIE_WOOD"), 1, 1);
                            } else {
                                player.getWorld().playSound(loc, Sound.ENTITY_ZOMBIE_ATTACK_DOOR_WOOD, 1, 1);
                            }
                        } else {
                            if (before1_9) {
                                player.playSound(player.getLocation(), Sound.valueOf("ZOMBIE_WOOD"), 1, 1);
                            } else {
                                player.playSound(loc, Sound.ENTITY_ZOMBIE_ATTACK_DOOR_WOOD, 1, 1);
                            }
                        }
                }
                return;
            } else if (System.currentTimeMillis() < (poss.getLastCodeChange() + (PossessionProtectConfig.getCodeChangeCooldown() * 60 * 1000))) {
                e.setCancelled(true);
                sendMessageIfNotEmpty(player, PossessionProtectConfig.getCodeOnCooldown());
                return;
            } else {
                // The event stays uncancelled, so the block still breaks once its stored
                // possession is deleted.
                ProtectedPossessions.deletePossession(loc);
                sendMessageIfNotEmpty(player, PossessionProtectConfig.getDestroyLockedPossession());
            }
        } else if (locationsWithPossessions.containsKey(loc.clone().add(0, 1, 0))) {
            // Player is trying to destroy block under the possession
            e.setCancelled(true);
        }
    }
}
