/*
 * Gives each joining player a new, empty map for the codes they type per possession, which
 * openCodeInventory reads for them.
 */
package de.alraren.possessionProtect.listeners;

import java.util.HashMap;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		InventoryClickListener.enterCode.put(e.getPlayer().getUniqueId(), new HashMap<>());
	}
}
