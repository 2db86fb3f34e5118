/*
 * Handles clicks in two plugin menus, told apart by the lowercased inventory title. The settings
 * menu either claims an unclaimed block under a code typed digit by digit, or changes the code of,
 * or deletes, an existing possession. The code menu unlocks a possession for the clicking player
 * when the typed code matches. The target block is always read from
 * PlayerInteractListener.lastInteracted, and partly typed codes are kept between clicks in the
 * static maps, with the menu reopened after each digit so it shows the new value. Buttons are
 * recognised by item material plus display name.
 */
package de.alraren.possessionProtect.listeners;

import de.alraren.possessionProtect.PossessionProtectMain;
import de.alraren.possessionProtect.classes.Possession;
import de.alraren.possessionProtect.config.PossessionProtectConfig;
import de.alraren.possessionProtect.config.ProtectedPossessions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Registered as a Bukkit listener; all of its state lives in static fields, so every instance and
 * other classes share the same pending codes and cooldown list.
 */
public class InventoryClickListener implements Listener {

	// new code being entered for a possession in the settings inventory
	public static HashMap<Possession, Integer> changingCode = new HashMap<Possession, Integer>();
	
	// code entered so far per player and possession in the code inventory
	public static HashMap<UUID, HashMap<Possession, Integer>> enterCode = new HashMap<UUID, HashMap<Possession, Integer>>();
	
	// code entered by each player for a possession that is not claimed yet
	public static HashMap<UUID, Integer> claimCode = new HashMap<UUID, Integer>();

	// this list will prevent more than one inventory action per click
	public static ArrayList<UUID> cooldown = new ArrayList<UUID>();

	/**
	 * The deprecation suppression covers Inventory.getName and Block.getTypeId, which the lookups
	 * below rely on.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		final Player player = (Player) e.getWhoClicked();
		final UUID uniqueId = player.getUniqueId();
		// The title is lowercased, so the prefixes checked below must be written in lowercase to
		// match.
		String invname = e.getInventory().getName().toLowerCase();
		ItemStack stack = e.getCurrentItem();
		
		// Every button is identified by its display name, so clicks on empty slots or unnamed
		// items end here before any menu logic.
		if (stack == null || stack.getItemMeta() == null || stack.getItemMeta().getDisplayName() == null)
			return;

		// ****************************************** Settings inventory ********************************************************************
		// Cancel actions in Settings inventory
		if (invname.startsWith("\u00a79settings of possession")) {
			// Cancelled before the cooldown check, so no item can be moved out of the menu even
			// when the click itself is ignored.
			e.setCancelled(true);
			// Check if player still got cooldown
			if (!cooldown.contains(uniqueId)) {
				// This class only adds to the list; while a player is listed, clicks in either
				// menu are cancelled but do nothing.
				cooldown.add(uniqueId);

				// Without a remembered block there is nothing to claim or edit.
				if (PlayerInteractListener.lastInteracted.get(uniqueId) == null) {
					player.closeInventory();
					return;
				}
				
				// Setting inv with no possession
				if (invname.contains("none")) {
					
					// Clicked number
					if (stack.getType() == Material.IRON_BLOCK) {
						// The text from index 11 of the display name on is taken as the digit to
						// append.
						if (stack.getItemMeta().getDisplayName().startsWith("\u00a79Number")) { 

							if (claimCode.containsKey(uniqueId)) {
								String code = claimCode.get(uniqueId) + "";
								
								// The length is checked before appending, so the code can reach
								// exactly the maximum length; for example, with a maximum of 4,
								// "123" becomes "1234", and the next digit is refused with the
								// too-long message.
								if (code.length() < PossessionProtectConfig.getMaximumCodeLength()) {
									code += stack.getItemMeta().getDisplayName().substring(11);
									
									// As in the changingCode case below, a digit that would push
									// the value past Integer.MAX_VALUE is silently dropped.
									try {
										claimCode.put(uniqueId, Integer.parseInt(code));
									} catch (NumberFormatException ex) {
									}
								} else {
									String mess = PossessionProtectConfig.getCodeToLong();
									mess = mess.replaceAll("%LENGTH%", "" + PossessionProtectConfig.getMaximumCodeLength());
									PossessionProtectMain.sendMessageIfNotEmpty(player, mess);
								}
							} else {
								// The first digit starts the code; a leading 0 is stored as 0 and
								// vanishes once the next digit is parsed, so "0" then "5" gives 5.
								claimCode.put(uniqueId, Integer.parseInt(stack.getItemMeta().getDisplayName().substring(11)));
							}

							// Reopening the settings menu with no possession redraws it with the
							// updated pending claim code.
							PlayerInteractListener.openSettingInventory(player, null);
						}
					} else if (stack.getType() == Material.REDSTONE) {
						// Reset code change 
						if (stack.getItemMeta().getDisplayName().startsWith("\u00a74Reset code change")) {
								// Drops the pending claim code so typing starts again from the
								// first digit.
								claimCode.remove(uniqueId);
							PlayerInteractListener.openSettingInventory(player, null);
						}
					} else if (stack.getType() == Material.EMERALD_BLOCK) {
						
						if (stack.getItemMeta().getDisplayName().startsWith("\u00a72Click to claim possession")) {
							
							// Reread here because claiming needs the block location itself, not
							// only its possession.
							Location loc = PlayerInteractListener.lastInteracted.get(uniqueId);
							
							// A block is claimed only if a code was entered, it has no possession yet
							// and its type is listed in lockableItems, by numeric id or material name.
							if (claimCode.containsKey(uniqueId) && !Possession.locationsWithPossessions.containsKey(loc) && (PossessionProtectMain.lockableItems.contains(loc.getBlock().getTypeId() + "") || 
									PossessionProtectMain.lockableItems.contains(loc.getBlock().getType().toString()))) {

								// do doors
								if (loc.getBlock().getType().toString().toLowerCase().contains("door") && loc.getBlock().getType() != Material.TRAP_DOOR) {

									// Check upper half
									if (loc.clone().add(0, 1, 0).getBlock().getType().toString().toLowerCase().contains("door") && !loc.clone().add(0, 1, 0).getBlock().getType().toString().toLowerCase().contains("trap")) {

										// Repeats the outer checks and then stores the block above
										// as the second half of the door.
										if ((!Possession.locationsWithPossessions.containsKey(loc)) && (PossessionProtectMain.lockableItems.contains(loc.getBlock().getTypeId() + "") || 
												PossessionProtectMain.lockableItems.contains(loc.getBlock().getType().toString()))) {
											ProtectedPossessions.savePossession(uniqueId, loc, claimCode.get(uniqueId), loc.clone().add(0, 1, 0));
											PossessionProtectMain.sendMessageIfNotEmpty(player, PossessionProtectConfig.getSuccessfullySaved());
											
											claimCode.remove(uniqueId);
											player.closeInventory();
										}
										
									}			
									// Check lower half
									else if (loc.clone().subtract(0, 1, 0).getBlock().getType().toString().toLowerCase().contains("door") && !loc.clone().subtract(0, 1, 0).getBlock().getType().toString().toLowerCase().contains("trap")) {

										// Same as the upper-half case, but the block below becomes
										// the paired location; if neither neighbour is a door,
										// nothing is saved and the menu stays open.
										if ((!Possession.locationsWithPossessions.containsKey(loc)) && (PossessionProtectMain.lockableItems.contains(loc.getBlock().getTypeId() + "") || 
												PossessionProtectMain.lockableItems.contains(loc.getBlock().getType().toString()))) {
											ProtectedPossessions.savePossession(uniqueId, loc, claimCode.get(uniqueId), loc.clone().subtract(0, 1, 0));
											PossessionProtectMain.sendMessageIfNotEmpty(player, PossessionProtectConfig.getSuccessfullySaved());
											
											claimCode.remove(uniqueId);
											player.closeInventory();
										}
									}

								} 
								// do chests
								else if (loc.getBlock().getType() != Material.TRAPPED_CHEST && loc.getBlock().getType().toString().toLowerCase().contains("chest")) {									
									// The four horizontal neighbours are the only places a double
									// chest's other half can be.
									List<Location> loclist = new ArrayList<Location>();
									loclist.add(loc.clone().add(-1, 0, 0));
									loclist.add(loc.clone().add(1, 0, 0));
									loclist.add(loc.clone().add(0, 0, -1));
									loclist.add(loc.clone().add(0, 0, 1));

									boolean noPair = true;

									for (Location i : loclist) {
										// The first neighbouring chest found ends the loop,
										// whether it is paired or not.
										if (i.getBlock().getType() == Material.CHEST) {
											
											// If that neighbour is already claimed, noPair stays
											// true and the clicked chest is saved alone below; for
											// example, a chest beside a claimed chest becomes a
											// single possession.
											if ((!Possession.locationsWithPossessions.containsKey(loc)) && (!Possession.locationsWithPossessions.containsKey(i)) && 
													(PossessionProtectMain.lockableItems.contains(loc.getBlock().getTypeId() + "") || PossessionProtectMain.lockableItems.contains(loc.getBlock().getType().toString()))) {
												ProtectedPossessions.savePossession(uniqueId, loc, claimCode.get(uniqueId), i);
												noPair = false;
												PossessionProtectMain.sendMessageIfNotEmpty(player, PossessionProtectConfig.getSuccessfullySaved());
												
												claimCode.remove(uniqueId);
												player.closeInventory();
											}
											break;
										}
									}

									// Reached when no neighbour is a chest or the neighbour found
									// is already claimed.
									if (noPair) {
										if ((PossessionProtectMain.lockableItems.contains(loc.getBlock().getTypeId() + "") || PossessionProtectMain.lockableItems.contains(loc.getBlock().getType().toString()))) {
											ProtectedPossessions.savePossession(uniqueId, loc, claimCode.get(uniqueId), null);
											PossessionProtectMain.sendMessageIfNotEmpty(player, PossessionProtectConfig.getSuccessfullySaved());
											
											claimCode.remove(uniqueId);
											player.closeInventory();
										}
									}
								}
								// do trapped chests
								else if (loc.getBlock().getType().toString().toLowerCase().contains("trapped")) {
									// Same neighbour search as for chests, but only trapped chests
									// pair with a trapped chest.
									List<Location> loclist = new ArrayList<Location>();
									loclist.add(loc.clone().add(-1, 0, 0));
									loclist.add(loc.clone().add(1, 0, 0));
									loclist.add(loc.clone().add(0, 0, -1));
									loclist.add(loc.clone().add(0, 0, 1));

									boolean noPair = true;

									for (Location i : loclist) {
										if (i.getBlock().getType() == Material.TRAPPED_CHEST) {																					

											if ((!Possession.locationsWithPossessions.containsKey(loc)) && (!Possession.locationsWithPossessions.containsKey(i)) && 
													(PossessionProtectMain.lockableItems.contains(loc.getBlock().getTypeId() + "") || PossessionProtectMain.lockableItems.contains(loc.getBlock().getType().toString()))) {
												ProtectedPossessions.savePossession(uniqueId, loc, claimCode.get(uniqueId), i);
												noPair = false;
												PossessionProtectMain.sendMessageIfNotEmpty(player, PossessionProtectConfig.getSuccessfullySaved());
												
												claimCode.remove(uniqueId);
												player.closeInventory();
											}
											break;
										}
									}

									if (noPair) {
										if ((PossessionProtectMain.lockableItems.contains(loc.getBlock().getTypeId() + "") || PossessionProtectMain.lockableItems.contains(loc.getBlock().getType().toString()))) {
											ProtectedPossessions.savePossession(uniqueId, loc, claimCode.get(uniqueId), null);
											PossessionProtectMain.sendMessageIfNotEmpty(player, PossessionProtectConfig.getSuccessfullySaved());
											
											claimCode.remove(uniqueId);
											player.closeInventory();
										}
									}
								} 
								// do other things 
								else {
									// Any other lockable block is saved alone with no second
									// location.
									if (claimCode.containsKey(uniqueId)) {
										// lastInteracted is the same location as loc here.
										ProtectedPossessions.savePossession(uniqueId, PlayerInteractListener.lastInteracted.get(uniqueId),claimCode.get(uniqueId), null);
										PossessionProtectMain.sendMessageIfNotEmpty(player, PossessionProtectConfig.getSuccessfullySaved());
										
										claimCode.remove(uniqueId);
										player.closeInventory();
									}
								}
							}
							
						}
						
					} else if (stack.getType() == Material.BARRIER) { 
						// Closing from this menu discards the pending claim code.
						if (stack.getItemMeta().getDisplayName().equals("\u00a74\u00a7lClose")) {
							
							claimCode.remove(uniqueId);
							player.closeInventory();
						}
					}
					
				}
				// Setting inv with possession
				else {
					// poss is null if the possession was deleted while this inventory was open;
					// there is nothing left to edit, so the inventory is closed.
					Possession poss = Possession.locationsWithPossessions.get(PlayerInteractListener.lastInteracted.get(uniqueId));
					// Closing the inventory is all that happens here, so no pending code is
					// touched.
					if (poss == null) {
						player.closeInventory();
						return;
					}
					
					// Clicked number
					if (stack.getType() == Material.IRON_BLOCK) {
						
						if (stack.getItemMeta().getDisplayName().startsWith("\u00a79Number")) { 

							// Pending codes here are keyed by possession, not by player, so two
							// players editing the same possession add digits to one shared value.
							if (changingCode.get(poss) != null) {
								String code = changingCode.get(poss) + "";
								
								// Same length rule as for claim codes: the check runs before
								// appending, so the maximum length is reachable.
								if (code.length() < PossessionProtectConfig.getMaximumCodeLength()) {
									code += stack.getItemMeta().getDisplayName().substring(11);
									
									try {
										changingCode.put(poss, Integer.parseInt(code));
									} catch (NumberFormatException ex) {
										// past Integer.MAX_VALUE: the pending code stays and the digit is dropped
									}
								} else {
									String mess = PossessionProtectConfig.getCodeToLong();
									mess = mess.replaceAll("%LENGTH%", "" + PossessionProtectConfig.getMaximumCodeLength());
									PossessionProtectMain.sendMessageIfNotEmpty(player, mess);
								}
							} else {

								// The first digit starts the new code, with the same loss of a
								// leading 0 as when claiming.
								changingCode.put(poss, Integer.parseInt(stack.getItemMeta().getDisplayName().substring(11)));
							}

							// Redraws the settings menu so the pending code is shown.
							PlayerInteractListener.openSettingInventory(player, poss);
						}
					} else if (stack.getType() == Material.REDSTONE) {
						// Reset code change 
						if (stack.getItemMeta().getDisplayName().startsWith("\u00a74Reset code change")) {
							
							// Only the pending change is dropped; the saved code is untouched.
							changingCode.remove(poss);
							PlayerInteractListener.openSettingInventory(player, poss);
						}

					} else if (stack.getType() == Material.REDSTONE_BLOCK) {

						// Delete possession claim
						if (stack.getItemMeta().getDisplayName().equals("\u00a74Delete possession claim")) {
							
							// The cooldown is in minutes and converted to milliseconds; for
							// example, a cooldown of 5 blocks deletion until 300000 ms after the
							// last code change.
							if (System.currentTimeMillis() < (poss.getLastCodeChange() + (PossessionProtectConfig.getCodeChangeCooldown() * 60 * 1000))) {
								
								PossessionProtectMain.sendMessageIfNotEmpty(player, PossessionProtectConfig.getCodeOnCooldown());
							} else {
								
								// Deletion goes through ProtectedPossessions with the possession's
								// location.
								ProtectedPossessions.deletePossession(poss.getLocation());
								player.closeInventory();
							}
						}
					} else if (stack.getType() == Material.EMERALD) {

						// Change code
						if (stack.getItemMeta().getDisplayName().startsWith("\u00a79Code will be changed to")) {
							
							// Code changes obey the same cooldown window as deletion.
							if (System.currentTimeMillis() < (poss.getLastCodeChange() + (PossessionProtectConfig.getCodeChangeCooldown() * 60 * 1000))) {
								
								PossessionProtectMain.sendMessageIfNotEmpty(player, PossessionProtectConfig.getCodeOnCooldown());
							} else {
								// Saves whatever changingCode holds for this possession, then
								// clears it so a later visit starts empty.
								ProtectedPossessions.setCode(uniqueId, poss.getLocation(), changingCode.get(poss));
								changingCode.remove(poss);
								player.closeInventory();
							}
						}

					} else if (stack.getType() == Material.BARRIER) { 
						if (stack.getItemMeta().getDisplayName().equals("\u00a74\u00a7lClose")) {
							
							// Unlike the claim menu, closing here leaves any pending changingCode
							// value in place for the next time the menu opens.
							player.closeInventory();
						}
						
					}
				}
			}
		}
		// ****************************************** Code inventory ********************************************************************
		else if (invname.startsWith("\u00a79code of possession \u00a7c")) {
			// The code menu title carries a colour code after its prefix; it is cancelled like the
			// settings menu.
			e.setCancelled(true);			
			// Check if player still got cooldown
			if (!cooldown.contains(uniqueId)) {
				// Shares the cooldown list with the settings menu, so one entry blocks actions in
				// both.
				cooldown.add(uniqueId);

				// A possession deleted while this inventory was open closes it too.
				if (PlayerInteractListener.lastInteracted.get(uniqueId) == null || !Possession.locationsWithPossessions.containsKey(PlayerInteractListener.lastInteracted.get(uniqueId))) {
					
					// The possession may have been deleted while the menu was open, so its lookup
					// would give nothing to unlock.
					player.closeInventory();
					return;
				} 
				
				// Safe to use without a null check because the lookup was just confirmed above.
				Possession poss = Possession.locationsWithPossessions.get(PlayerInteractListener.lastInteracted.get(uniqueId));

				// Clicked number
				if (stack.getType() == Material.IRON_BLOCK) {
					if (stack.getItemMeta().getDisplayName().startsWith("\u00a79Number")) { 
						
						// enterCode must already hold an inner map for this player when the menu
						// is used, since it is dereferenced without a check.
						if (enterCode.get(uniqueId).get(poss) != null) {
							String code = enterCode.get(uniqueId).get(poss) + "";
							
							// Unlike the settings menu, no maximum length is applied; only the int
							// range limits the code.
							code += stack.getItemMeta().getDisplayName().substring(11);
							
							try {
								Integer.parseInt(code);
							} catch (NumberFormatException ex) {
								// A digit that overflows int is dropped and the menu is not
								// reopened.
								return;
							}
							
							enterCode.get(uniqueId).put(poss, Integer.parseInt(code));
						} else {

							enterCode.get(uniqueId).put(poss, Integer.parseInt(stack.getItemMeta().getDisplayName().substring(11)));
						}

						// Redraws the code menu with the updated entry.
						PlayerInteractListener.openCodeInventory(player, poss);
					}
				} else if (stack.getType() == Material.REDSTONE) {
					
					// reset entered code
					if (stack.getItemMeta().getDisplayName().equals("\u00a74Reset entered code")) {

						// Clears only this player's entry for this possession.
						enterCode.get(uniqueId).remove(poss);
						PlayerInteractListener.openCodeInventory(player, poss);
					}

				} else if (stack.getType() == Material.EMERALD) {

					// Use entered code
					if (stack.getItemMeta().getDisplayName().startsWith("\u00a79Confirm with code")) {
						
						// The menu closes on every confirm, right or wrong.
						player.closeInventory();

						// Objects.equals compares the boxed values, so confirming with nothing
						// typed does not throw.
						if (Objects.equals(enterCode.get(uniqueId).get(poss), poss.getCode())) {
							// A match unlocks the possession for this player and clears its
							// failure count.
							poss.addToUnlocked(uniqueId); 
							poss.setFailedUnlocks(0);

								
								// With getSoundToClose set, the sound plays through the world so
								// nearby players hear it; otherwise only this player hears it.
								if (PossessionProtectConfig.getValidCodeSound()) {
									if (PossessionProtectConfig.getSoundToClose()) {
										// Before 1.9 the sound is looked up by its old enum name
										// through Sound.valueOf and played at the player; later
										// versions use BLOCK_NOTE_PLING at the possession.
										if (PossessionProtectMain.before1_9)	player.getWorld().playSound(player.getLocation(), Sound.valueOf("NOTE_PLING"), 1, 1);
										else player.getWorld().playSound(poss.getLocation(), Sound.BLOCK_NOTE_PLING, 1, 1);
									} else {
										
										if (PossessionProtectMain.before1_9)	player.playSound(player.getLocation(), Sound.valueOf("NOTE_PLING"), 1, 1);
										else player.playSound(poss.getLocation(), Sound.BLOCK_NOTE_PLING, 1, 1);
									}
								}
						
						}
						else {
							// Each wrong code raises the possession's failure count, shared by all
							// players.
							poss.setFailedUnlocks(poss.getFailedUnlocks() + 1);
							
							// A blocked-tries setting of 0 turns blocking off; with 3, the third
							// failure stores the current time as the block start and resets the
							// count.
							if (poss.getFailedUnlocks() >= PossessionProtectConfig.getPossessionBlockedTries() && PossessionProtectConfig.getPossessionBlockedTries() != 0) {

								poss.setBlocked(System.currentTimeMillis());
								poss.setFailedUnlocks(0);
							}
							
								// Same routing as for the valid-code sound, using the bass note.
								if (PossessionProtectConfig.getWrongCodeSound()) {
									if (PossessionProtectConfig.getSoundToClose()) {
										if (PossessionProtectMain.before1_9)	player.getWorld().playSound(player.getLocation(), Sound.valueOf("NOTE_BASS"), 1, 1);
										else player.getWorld().playSound(poss.getLocation(), Sound.BLOCK_NOTE_BASS, 1, 1);
									} else {
										if (PossessionProtectMain.before1_9)	player.playSound(player.getLocation(), Sound.valueOf("NOTE_BASS"), 1, 1);
										else player.playSound(poss.getLocation(), Sound.BLOCK_NOTE_BASS, 1, 1);
									}
								}
						}
						
						// The typed code is cleared after every confirm, so each attempt starts
						// from empty.
						enterCode.get(uniqueId).remove(poss);
					}
				} else if (stack.getType() == Material.BARRIER) { 
					if (stack.getItemMeta().getDisplayName().equals("\u00a74\u00a7lClose")) {
						
						// Closing discards this player's typed code for this possession.
						player.closeInventory();
						enterCode.get(uniqueId).remove(poss);
					}
				}
				
			}
	
		}
		
	}
}
