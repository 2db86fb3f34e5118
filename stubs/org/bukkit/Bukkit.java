// Stand-in for the Bukkit API (see README, stubs/): only the members this plugin calls; not the real library.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

	private static Server server;

	private Bukkit() {
	}

	/** The stand-in server registers itself here when it is created. */
	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static String getVersion() {
		return server.getVersion();
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	/**
	 * Unlike Bukkit, sizes that are not a multiple of 9 pass here.
	 */
	public static Inventory createInventory(Player owner, int size, String title) {
		return new Inventory(title, size);
	}

	public static OfflinePlayer getOfflinePlayer(UUID id) {
		return server.getOfflinePlayer(id);
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}
}
