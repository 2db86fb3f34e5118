/*
 * Decides what happens when a player right-clicks a block whose type is listed as lockable in an
 * enabled world. It first records the block for that player. It then checks whether a possession
 * exists at that location, whether the player has unlocked it or holds pp.bypass, and whether its
 * blocked period is running. From that it cancels the interaction, sends a message, plays a sound,
 * opens one of two 54-slot menus or lets the click through. openSettingInventory and
 * openCodeInventory build those menus from possession data and from pending-code maps in
 * InventoryClickListener, and the code menu reads the per-player enterCode map that
 * PlayerJoinListener creates.
 */
package de.alraren.possessionProtect.listeners;

import de.alraren.possessionProtect.PossessionProtectMain;
import de.alraren.possessionProtect.classes.Possession;
import de.alraren.possessionProtect.config.PossessionProtectConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerInteractListener implements Listener {

	/**
	 * Last lockable block location each player right-clicked, keyed by player UUID. It is written
	 * for every matching click, even when no possession exists there, and PlayerQuitListener
	 * removes the entry on quit.
	 */
	public static HashMap<UUID, Location> lastInteracted = new HashMap<UUID, Location>();

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		Player player = e.getPlayer();
		UUID uniqueId = player.getUniqueId();
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			// The literal entry /ALL/ in enabledWorlds enables every world; otherwise the name of
			// the player's current world must be listed.
			if (PossessionProtectMain.enabledWorlds.contains("/ALL/")
					|| PossessionProtectMain.enabledWorlds.contains(player
							.getWorld().getName())) {
				Block block = e.getClickedBlock();
				// A block matches when either its numeric type id, turned into a string, or its
				// material name appears in lockableItems, so the config may list either form.
				if (PossessionProtectMain.lockableItems
						.contains(block.getTypeId() + "")
						|| PossessionProtectMain.lockableItems.contains(block
								.getType().toString())) {
					Location loc = block.getLocation();
					// Possessions are looked up by exact block location; a null result means the
					// block is unclaimed.
					Possession poss = Possession.locationsWithPossessions
							.get(loc);
					lastInteracted.put(uniqueId, loc);
					if (poss != null) {
						if (poss.hasUnlocked(uniqueId)
								|| player.hasPermission("pp.bypass")) {
							// The blocked window starts at getBlocked() and lasts the configured
							// number of minutes; with 5 minutes it ends 5 * 60 * 1000 = 300000 ms
							// after that timestamp.
							if (System.currentTimeMillis() < (poss.getBlocked() + (PossessionProtectConfig
									.getPossessionBlockedTime() * 60 * 1000))) {
								// Even players who unlocked the possession are kept out during the
								// window unless blockedCanBeOpened is set. In that case a setting
								// item still opens the settings menu, and any other click is left
								// uncancelled.
								if (!PossessionProtectConfig
										.getBlockedCanBeOpened()) {
									e.setCancelled(true);
									PossessionProtectMain
											.sendMessageIfNotEmpty(
													player,
													PossessionProtectConfig
															.getInteractBlockedPossession());
								} else {
									// Holding an item listed in settingItems, by id or by name,
									// replaces the normal interaction with the settings menu; any
									// other item lets the event pass uncancelled.
									if (PossessionProtectMain.settingItems
											.contains(player.getItemInHand()
													.getTypeId() + "")
											|| PossessionProtectMain.settingItems
													.contains(player
															.getItemInHand()
															.getType()
															.toString())) {
										e.setCancelled(true);
										openSettingInventory(player, poss);
									}
								}
							} else {
								// Outside the blocked window the same setting-item check applies.
								if (PossessionProtectMain.settingItems
										.contains(player.getItemInHand()
												.getTypeId() + "")
										|| PossessionProtectMain.settingItems
												.contains(player
														.getItemInHand()
														.getType().toString())) {
									e.setCancelled(true);
									openSettingInventory(player, poss);
								}
							}
						} else {
							// Players who have not unlocked the possession and lack bypass always
							// have the interaction cancelled; they get either the blocked message
							// or the code keypad.
							e.setCancelled(true);
							if (System.currentTimeMillis() < (poss.getBlocked() + (PossessionProtectConfig
									.getPossessionBlockedTime() * 60 * 1000))) {
								PossessionProtectMain.sendMessageIfNotEmpty(
										player, PossessionProtectConfig
												.getInteractBlockedPossession());
								if (PossessionProtectConfig
										.getBlockedPossessionSound()) {
									// With soundToClose the sound is played through the world so
									// nearby players hear it; otherwise only the clicking player
									// hears it.
									if (PossessionProtectConfig.getSoundToClose()) {
										// Before 1.9 the sound is named ITEM_BREAK and is looked
										// up by name at runtime, and it is played at the player's
										// position rather than at the block.
										if (PossessionProtectMain.before1_9) {
											player.getWorld().playSound(
													player.getLocation(),
													Sound.valueOf("ITEM_BREAK"),
													1f, 1f);
										} else {
											player.getWorld().playSound(
													loc,
													Sound.ENTITY_ITEM_BREAK,
													1f, 1f);
										}
									} else {
										if (PossessionProtectMain.before1_9) {
											player.playSound(
													player.getLocation(),
													Sound.valueOf("ITEM_BREAK"),
													1f, 1f);
										} else {
											player.playSound(loc,
													Sound.ENTITY_ITEM_BREAK,
													1f, 1f);
										}
									}
								}
							} else {
								// Outside the blocked window the player is asked to enter the
								// code; this needs the enterCode map that PlayerJoinListener
								// created for them.
								openCodeInventory(player, poss);
							}
						}
					} else {
						// On an unclaimed lockable block, a setting item opens the settings menu
						// with a null possession, which shows the claim controls.
						if (PossessionProtectMain.settingItems
								.contains(player.getItemInHand().getTypeId()
										+ "")
								|| PossessionProtectMain.settingItems
										.contains(player.getItemInHand()
												.getType().toString())) {
							e.setCancelled(true);
							openSettingInventory(player, poss);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds and opens a 54-slot menu (six rows of nine, slot = row * 9 + column) for a possession
	 * or, when poss is null, for an unclaimed block. Each button's name and lore reflect current
	 * state: the stored code, the unlockers, the creator, the last code changer and any pending
	 * code.
	 */
	public static void openSettingInventory(Player player, Possession poss) {
		Inventory inv;
		if (poss != null) {
			inv = Bukkit.createInventory(player, 54,
					"§9Settings of possession §c" + poss.getId());
		} else {
			inv = Bukkit.createInventory(player, 54,
					"§9Settings of possession §cNone");
		}
		ItemStack blackWindow = new ItemStack(Material.STAINED_GLASS_PANE);
		blackWindow.setDurability((short) 15);
		ItemMeta blackWindowMeta = blackWindow.getItemMeta();
		blackWindowMeta.setDisplayName("§5Empty");
		blackWindow.setItemMeta(blackWindowMeta);

		ItemStack currentCode = new ItemStack(Material.DIAMOND);
		ItemMeta currentCodeMeta = currentCode.getItemMeta();
		if (poss != null) {
			currentCodeMeta.setDisplayName("§9Current code: §c"
					+ poss.getCode());
		} else {
			currentCodeMeta.setDisplayName("§9Current code: §cNone");
		}
		currentCode.setItemMeta(currentCodeMeta);

		ItemStack alreadyUnlocked = new ItemStack(Material.DOUBLE_PLANT);
		ItemMeta alreadyUnlockedMeta = alreadyUnlocked.getItemMeta();
		// The header ends in None only when there is no possession or nobody has unlocked it; the
		// names themselves go into the lore below.
		if (poss != null && !poss.getHasUnlocked().isEmpty()) {
			alreadyUnlockedMeta.setDisplayName("§9Already unlocked by:");
		} else {
			alreadyUnlockedMeta.setDisplayName("§9Already unlocked by: §cNone");
		}
		if (poss != null) {
			List<String> alreadyUnlockedLore = new ArrayList<String>();
			for (UUID i : poss.getHasUnlocked()) {
				alreadyUnlockedLore.add("§6"
						+ Bukkit.getOfflinePlayer(i).getName());
			}
			alreadyUnlockedMeta.setLore(alreadyUnlockedLore);
		}
		alreadyUnlocked.setItemMeta(alreadyUnlockedMeta);

		ItemStack close = new ItemStack(Material.BARRIER);
		ItemMeta closeMeta = close.getItemMeta();
		closeMeta.setDisplayName("§4§lClose");
		close.setItemMeta(closeMeta);

		ItemStack setCode = new ItemStack(Material.EMERALD);
		ItemMeta setCodeMeta = setCode.getItemMeta();
		// A pending change keyed by this possession takes precedence over a claim code keyed by
		// the player; with neither, the emerald reports that there is nothing to apply.
		if (InventoryClickListener.changingCode.get(poss) != null) {
			setCodeMeta.setDisplayName("§9Code will be changed to: §c"
					+ InventoryClickListener.changingCode.get(poss));
			List<String> setCodeLore = new ArrayList<String>();
			setCodeLore.add("§2Click to confirm");
			setCodeMeta.setLore(setCodeLore);
		} else if (InventoryClickListener.claimCode.get(player.getUniqueId()) != null) {
			setCodeMeta.setDisplayName("§9Code will be set to: §c"
					+ InventoryClickListener.claimCode.get(player.getUniqueId()));
			List<String> setCodeLore = new ArrayList<String>();
			setCodeLore
					.add("§2Click the emerald block to protect Possession.");
			setCodeMeta.setLore(setCodeLore);
		} else {
			setCodeMeta.setDisplayName("§4No code change found.");
		}
		setCode.setItemMeta(setCodeMeta);
		
		ItemStack resetCodeChange = new ItemStack(Material.REDSTONE);
		ItemMeta resetCodeChangeMeta = resetCodeChange.getItemMeta();
		resetCodeChangeMeta.setDisplayName("§4Reset code change");
		resetCodeChange.setItemMeta(resetCodeChangeMeta);

		ItemStack unclaim = new ItemStack(Material.REDSTONE_BLOCK);
		ItemMeta unclaimMeta = unclaim.getItemMeta();
		if (poss != null) {
			unclaimMeta.setDisplayName("§4Delete possession claim");
		} else {
			unclaimMeta.setDisplayName("§4Possession is not claimed yet");
		}
		unclaim.setItemMeta(unclaimMeta);
		
		ItemStack claim = new ItemStack(Material.EMERALD_BLOCK);
		ItemMeta claimMeta = claim.getItemMeta();
		if (poss != null) {
			claimMeta.setDisplayName("§4Possession is already claimed");
		} else {
			claimMeta.setDisplayName("§2Click to claim possession");
			// The claim button warns that a code is needed only while the player has no claimCode
			// entry.
			if (!InventoryClickListener.claimCode.containsKey(player
					.getUniqueId())) {
				List<String> claimLore = new ArrayList<String>();
				claimLore.add("§4You have to set a code to claim.");
				claimMeta.setLore(claimLore);
			}
		}
		claim.setItemMeta(claimMeta);

		ItemStack creator = new ItemStack(Material.DIAMOND_BLOCK);
		ItemMeta creatorMeta = creator.getItemMeta();
		if (poss != null && poss.getCreator() != null) {
			creatorMeta.setDisplayName("§9Claimed by: §6"
					+ Bukkit.getOfflinePlayer(poss.getCreator()).getName());
		} else {
			creatorMeta.setDisplayName("§9Claimed by: §cNone");
		}
		creator.setItemMeta(creatorMeta);

		ItemStack lastCodeChanger = new ItemStack(Material.GOLD_BLOCK);
		ItemMeta lastCodeChangerMeta = lastCodeChanger.getItemMeta();
		if (poss != null && poss.getLastCodeChanger() != null) {
			lastCodeChangerMeta.setDisplayName("§9Last code change by: §6"
					+ Bukkit.getOfflinePlayer(poss.getLastCodeChanger()).getName());
		} else {
			lastCodeChangerMeta.setDisplayName("§9Last code change by: §cNone");
		}
		lastCodeChanger.setItemMeta(lastCodeChangerMeta);

		// Every slot is first filled with the named filler pane, and the buttons set afterwards
		// overwrite it.
		for (int i = 0; i < inv.getSize(); i++) {
			inv.setItem(i, blackWindow);
		}
		// The top-left slot holds the unlocker list, top-centre the current code and top-right the
		// close button, while rows 2 and 3 of the left column hold the creator and the last code
		// changer.
		inv.setItem(0, alreadyUnlocked);
		inv.setItem(4, currentCode);
		inv.setItem(8, close);
		inv.setItem(18, creator);
		inv.setItem(27, lastCodeChanger);
		
		// The keypad is a 3x3 grid in rows 1 to 3, columns 3 to 5, with 0 below it at slot 40. The
		// negative option passes -1 to -9 instead of 1 to 9, which changes the stack amounts but
		// not the digits shown.
		if (PossessionProtectConfig.getShowNegativeNumbers()) {
			inv.setItem(12, createNumber(-1));
			inv.setItem(13, createNumber(-2));
			inv.setItem(14, createNumber(-3));
			inv.setItem(21, createNumber(-4));
			inv.setItem(22, createNumber(-5));
			inv.setItem(23, createNumber(-6));
			inv.setItem(30, createNumber(-7));
			inv.setItem(31, createNumber(-8));
			inv.setItem(32, createNumber(-9));
			inv.setItem(40, createNumber(0));
		} else {
			inv.setItem(12, createNumber(1));
			inv.setItem(13, createNumber(2));
			inv.setItem(14, createNumber(3));
			inv.setItem(21, createNumber(4));
			inv.setItem(22, createNumber(5));
			inv.setItem(23, createNumber(6));
			inv.setItem(30, createNumber(7));
			inv.setItem(31, createNumber(8));
			inv.setItem(32, createNumber(9));
			inv.setItem(40, createNumber(0));
		}
		
		// The confirm button sits right of the 0 key, and the reset button sits left of it.
		inv.setItem(41, setCode);
		inv.setItem(39, resetCodeChange);
		// The bottom corners hold unclaim at bottom-left (45) and claim at bottom-right (53).
		inv.setItem(45, unclaim);
		inv.setItem(53, claim);
		player.openInventory(inv);
	}

	/**
	 * Builds and opens the keypad menu for a player who must enter a possession's code. poss must
	 * be non-null because its id goes into the title, and the player must already have an
	 * enterCode map.
	 */
	public static void openCodeInventory(Player player, Possession poss) {
		Inventory inv = Bukkit.createInventory(player, 54,
				"§9Code of possession §c" + poss.getId());

		ItemStack blackWindow = new ItemStack(Material.STAINED_GLASS_PANE);
		blackWindow.setDurability((short) 15);
		ItemMeta blackWindowMeta = blackWindow.getItemMeta();
		blackWindowMeta.setDisplayName("§5Empty");
		blackWindow.setItemMeta(blackWindowMeta);

		ItemStack close = new ItemStack(Material.BARRIER);
		ItemMeta closeMeta = close.getItemMeta();
		closeMeta.setDisplayName("§4§lClose");
		close.setItemMeta(closeMeta);

		ItemStack confirmCode = new ItemStack(Material.EMERALD);
		ItemMeta confirmCodeMeta = confirmCode.getItemMeta();
		// Any code this player has typed so far for this possession is shown on the confirm
		// button; the reset button's label also depends on whether anything was entered.
		if (InventoryClickListener.enterCode.get(player.getUniqueId()).get(
				poss) != null) {
			confirmCodeMeta.setDisplayName("§9Confirm with code §c"
					+ InventoryClickListener.enterCode.get(player.getUniqueId())
							.get(poss));
		} else {
			confirmCodeMeta.setDisplayName("§4Please enter a code");
		}
		confirmCode.setItemMeta(confirmCodeMeta);

		ItemStack resetCodeChange = new ItemStack(Material.REDSTONE);
		ItemMeta resetCodeChangeMeta = resetCodeChange.getItemMeta();
		if (InventoryClickListener.enterCode.get(player.getUniqueId()).get(
				poss) != null) {
			resetCodeChangeMeta.setDisplayName("§4Reset entered code");
		} else {
			resetCodeChangeMeta.setDisplayName("§4Please enter a code");

		}
		resetCodeChange.setItemMeta(resetCodeChangeMeta);

		for (int i = 0; i < inv.getSize(); i++) {
			inv.setItem(i, blackWindow);
		}
		// It uses the same filler, close slot and keypad layout as the settings menu, so the digit
		// slots line up between the two menus.
		inv.setItem(8, close);

		if (PossessionProtectConfig.getShowNegativeNumbers()) {
			inv.setItem(12, createNumber(-1));
			inv.setItem(13, createNumber(-2));
			inv.setItem(14, createNumber(-3));
			inv.setItem(21, createNumber(-4));
			inv.setItem(22, createNumber(-5));
			inv.setItem(23, createNumber(-6));
			inv.setItem(30, createNumber(-7));
			inv.setItem(31, createNumber(-8));
			inv.setItem(32, createNumber(-9));
			inv.setItem(40, createNumber(0));
		} else {
			inv.setItem(12, createNumber(1));
			inv.setItem(13, createNumber(2));
			inv.setItem(14, createNumber(3));
			inv.setItem(21, createNumber(4));
			inv.setItem(22, createNumber(5));
			inv.setItem(23, createNumber(6));
			inv.setItem(30, createNumber(7));
			inv.setItem(31, createNumber(8));
			inv.setItem(32, createNumber(9));
			inv.setItem(40, createNumber(0));
		}
		inv.setItem(41, confirmCode);
		inv.setItem(39, resetCodeChange);

		player.openInventory(inv);
	}

	/**
	 * Makes a keypad button: an iron block whose stack amount is num and whose name shows the
	 * digit without a sign. For example, -7 gives amount -7 and the name Number 7.
	 */
	private static ItemStack createNumber(int num) {
		ItemStack number = new ItemStack(Material.IRON_BLOCK);
		number.setAmount(num);
		ItemMeta numbermeta = number.getItemMeta();
		numbermeta.setDisplayName("§9Number §c" + num);
		// the display name never shows the minus sign
		numbermeta.setDisplayName(numbermeta.getDisplayName().replaceAll("-", ""));
		number.setItemMeta(numbermeta);
		return number;
	}

}
