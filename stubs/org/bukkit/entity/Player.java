// Stand-in for the Bukkit API (see README, stubs/): only the members this plugin calls; not the real library.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A player of the stand-in server: what it is shown is printed by the server. */
public class Player implements HumanEntity, OfflinePlayer {

	private final Server server;
	private final String name;
	private final UUID uniqueId;
	private final Set<String> permissions = new HashSet<String>();
	private ItemStack itemInHand = new ItemStack(Material.AIR);
	private Inventory openInventory;

	public Player(Server server, String name) {
		this.server = server;
		this.name = name;
		// the same name gets the same id in every run, as on a server in offline mode
		this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public String getName() {
		return name;
	}

	public World getWorld() {
		// Always the world named "world", whatever the player did.
		return server.getWorld("world");
	}

	/** Every player stands at the spawn of the default world. */
	public Location getLocation() {
		return new Location(getWorld(), 0, 64, 0);
	}

	public void setPermissions(String... permissions) {
		this.permissions.clear();
		this.permissions.addAll(Arrays.asList(permissions));
	}

	public boolean hasPermission(String permission) {
		// Only names set here count; Bukkit also grants permissions whose default is true.
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		server.print("[to " + name + "] " + message);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		server.print("[sound to " + name + "] " + sound + " at " + location);
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack itemInHand) {
		this.itemInHand = itemInHand;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		server.print("[" + name + " sees] " + inventory.getName());
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void closeInventory() {
		if (openInventory != null) server.print("[" + name + " closes] " + openInventory.getName());
		openInventory = null;
	}
}
