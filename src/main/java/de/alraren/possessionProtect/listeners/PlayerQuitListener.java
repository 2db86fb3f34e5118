/*
 * When a player leaves, drops their entered codes, pending claim code and last clicked block
 * location from the shared static maps, so none of it carries over to a later session.
 */
package de.alraren.possessionProtect.listeners;

import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		UUID uniqueId = e.getPlayer().getUniqueId();
		InventoryClickListener.enterCode.remove(uniqueId);
		InventoryClickListener.claimCode.remove(uniqueId);
		PlayerInteractListener.lastInteracted.remove(uniqueId);
	}

}
