// Stand-in for the Bukkit API (see README, stubs/): only the members this plugin calls; not the real library.
package org.bukkit;

public enum Sound {
	ENTITY_ZOMBIE_ATTACK_DOOR_WOOD, ENTITY_ITEM_BREAK, BLOCK_NOTE_PLING, BLOCK_NOTE_BASS
}
