package de.alraren.possessionProtect;

import static de.alraren.possessionProtect.classes.Possession.locationsWithPossessions;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** Claiming, unlocking, changing codes and the guards, played as on the console host. */
class FeaturesTest extends PluginTest {

	@Test
	void enableWritesItsFilesAndALaterStartLoadsOnlyLoadablePossessions() throws Exception {
		// Both files exist before any line is played, so the onEnable run by start wrote them.
		assertTrue(new File(dataFolder, "config.yml").isFile());
		assertTrue(new File(dataFolder, "protected-possessions.yml").isFile());
		play("join Alice");
		claimChest("Alice", "12");
		YamlConfiguration stored = stored();
		Map<?, ?> poss0 = (Map<?, ?>) stored.get("Possessions.poss0");
		stored.set("Possessions.poss1", new LinkedHashMap<Object, Object>(poss0));
		stored.set("Possessions.poss1.M", 1);
		stored.set("Possessions.poss2", new LinkedHashMap<Object, Object>(poss0));
		stored.set("Possessions.poss2.W", "world_nether");
		stored.save(new File(dataFolder, "protected-possessions.yml"));

		// stop runs onDisable. start then clears the statics and loads the plugin again over the
		// same data folder.
		server.stop();
		start();
		// at() builds its Location on the new server's world. The key only matches if the
		// possession was loaded into that same World instance.
		assertEquals(12, locationsWithPossessions.get(at(0, 64, 0)).getCode());
		assertEquals(1, locationsWithPossessions.size());
		// The rewritten file keeps poss0 alone, so the unloadable entries are removed from disk as
		// well as from memory.
		assertEquals("[poss0]", stored().getConfigurationSection("Possessions").getKeys(false).toString());
		// The new server's world is all AIR, so the chest has to be set again before Bob can click
		// it.
		play("set 0 64 0 CHEST", "join Bob");
		assertTrue(has(play("right Bob 0 64 0"), "[Bob sees] \u00a79Code of possession \u00a7c0"));
	}

	@Test
	void reloadReadsTheConfigAgain() throws Exception {
		config("Prefix.plugin-prefix", "&2[PP]");
		List<String> out = play("join Ann pp.reload", "cmd Ann ppreload");
		assertTrue(has(out, "[to Ann] \u00a72[PP] \u00a7aThe config has been reloaded."));
	}

	@Test
	void claimResetsClosesAndSavesTheCode() {
		// Holding a stick while right-clicking an unclaimed chest opens the settings menu. The
		// cancelled event keeps the chest itself shut.
		play("join Alice", "set 0 64 0 CHEST", "hold Alice STICK");
		List<String> out = play("right Alice 0 64 0");
		assertTrue(has(out, "[Alice sees] \u00a79Settings of possession \u00a7cNone"));
		assertTrue(has(out, "PlayerInteractEvent: cancelled"));
		enter("Alice", "9");
		assertTrue(has(play("click Alice 8"), "[Alice closes]"));
		// Slot 8 closed the menu with 9 entered. Reopening shows no pending change, so the typed
		// digit was not kept.
		play("right Alice 0 64 0");
		assertEquals("\u00a74No code change found.", slot("Alice", 41));
		enter("Alice", "9");
		// Slot 39 clears the 9 just entered, so the following slot 53 has no code to claim with.
		play("click Alice 39");
		assertFalse(has(play("click Alice 53"), "protected now"));
		enter("Alice", "12");
		assertEquals("\u00a79Code will be set to: \u00a7c12", slot("Alice", 41));

		out = play("click Alice 53");
		assertTrue(has(out, "The possession is protected now."));
		assertTrue(has(out, "[Alice closes]"));
		assertEquals(12, stored().getInt("Possessions.poss0.C"));
		// M is 54, the id that Material gives CHEST. CR holds the claiming player's UUID.
		assertEquals(54, stored().getInt("Possessions.poss0.M"));
		assertEquals(server.player("Alice").getUniqueId().toString(), stored().getString("Possessions.poss0.CR"));
	}

	@Test
	void theRightCodeUnlocksThePossession() throws Exception {
		play("join Alice", "join Bob");
		claimChest("Alice", "12");
		List<String> out = play("right Bob 0 64 0");
		assertTrue(has(out, "PlayerInteractEvent: cancelled"));
		assertTrue(has(out, "[Bob sees] \u00a79Code of possession \u00a7c0"));
		enter("Bob", "12");
		assertEquals("\u00a79Confirm with code \u00a7c12", slot("Bob", 41));
		// Slot 41 confirms the code on the pad. A match plays the pling, and the next right-click
		// goes through.
		assertTrue(has(play("click Bob 41"), "[sound to Bob] BLOCK_NOTE_PLING"));
		assertTrue(has(play("right Bob 0 64 0"), "PlayerInteractEvent: allowed"));

		// A release after 1.10 has the same sound names.
		System.setProperty("mc.version", "1.12.2");
		// stop and start sit in the try, so the property is cleared even if the restart throws,
		// and later tests see 1.10.2 again.
		try {
			server.stop();
			start();
		} finally {
			System.clearProperty("mc.version");
		}
		// After the restart there are no players and no chest, so both are made again.
		play("join Alice", "join Bob");
		claimChest("Alice", "12");
		assertTrue(has(unlock("Bob", "12"), "[sound to Bob] BLOCK_NOTE_PLING"));
	}

	@Test
	void settingsChangeTheCodeAndDeleteTheClaim() throws Exception {
		// A cooldown of 0 allows an immediate change. The console holds every permission, so its
		// ppreload always runs.
		config("Settings.code-change-cooldown", 0);
		// pp.bypass is what opens the settings menu for Alice. Without it, a creator gets the code
		// pad (see RulesTest).
		play("join Alice pp.bypass", "cmd console ppreload");
		claimChest("Alice", "12");
		assertTrue(has(play("right Alice 0 64 0"), "[Alice sees] \u00a79Settings of possession \u00a7c0"));
		enter("Alice", "3");
		play("click Alice 41");
		assertEquals(3, stored().getInt("Possessions.poss0.C"));

		// Slot 45 in the settings menu deletes the claim, both from the file and from the map.
		play("right Alice 0 64 0", "click Alice 45");
		assertNull(stored().get("Possessions.poss0"));
		assertTrue(locationsWithPossessions.isEmpty());
	}

	@Test
	void breakIsRefusedUntilUnlockedAndThenDeletesThePossession() throws Exception {
		play("join Alice", "join Bob", "set 0 63 0 STONE");
		claimChest("Alice", "12");
		List<String> out = play("break Bob 0 64 0");
		assertTrue(has(out, "[to Bob]") && has(out, "You cannot destroy a locked possession."));
		assertTrue(has(out, "ENTITY_ZOMBIE_ATTACK_DOOR_WOOD"));
		assertTrue(has(out, "BlockBreakEvent: cancelled"));
		assertTrue(has(play("break Bob 0 63 0"), "BlockBreakEvent: cancelled"));

		// RulesTest shows that the cooldown starts with the claim itself, so without this change
		// the unlocked break would still be refused.
		config("Settings.code-change-cooldown", 0);
		play("cmd console ppreload");
		unlock("Bob", "12");
		out = play("break Bob 0 64 0");
		assertTrue(has(out, "You destroyed a protected possession."));
		assertEquals(Material.AIR, server.getWorld("world").getTypeAt(0, 64, 0));
		assertNull(stored().get("Possessions.poss0"));
	}

	@Test
	void pistonsMoveNeitherAPossessionNorTheBlockBeneathIt() {
		play("join Alice", "set 0 63 0 STONE", "set 5 64 0 STONE");
		claimChest("Alice", "12");
		assertTrue(has(play("push 0 64 0 1 0 0"), "BlockPistonExtendEvent: cancelled"));
		assertTrue(has(play("pull 0 63 0 1 0 0"), "BlockPistonRetractEvent: cancelled"));
		// The control push on an unrelated stone is allowed and moves it from 5 to 6.
		assertTrue(has(play("push 5 64 0 1 0 0"), "BlockPistonExtendEvent: allowed"));
		assertEquals(Material.CHEST, server.getWorld("world").getTypeAt(0, 64, 0));
		assertEquals(Material.STONE, server.getWorld("world").getTypeAt(6, 64, 0));
	}

	@Test
	void explosionsSpareAPossessionAndTheBlockBeneathIt() {
		play("join Alice", "set 0 63 0 STONE", "set 1 64 0 STONE");
		claimChest("Alice", "12");
		// Radius 1 covers the cube from -1 to 1 around the chest, which includes 0 63 0 and 1 64
		// 0. Only 1 64 0 should be left in the block list.
		play("explode 0 64 0 1");
		World world = server.getWorld("world");
		assertEquals(Material.CHEST, world.getTypeAt(0, 64, 0));
		assertEquals(Material.STONE, world.getTypeAt(0, 63, 0));
		assertEquals(Material.AIR, world.getTypeAt(1, 64, 0));
	}

	@Test
	void quittingForgetsTheEnteredCode() {
		play("join Alice", "join Bob");
		claimChest("Alice", "12");
		play("right Bob 0 64 0");
		enter("Bob", "1");
		assertEquals("\u00a79Confirm with code \u00a7c1", slot("Bob", 41));
		// Bob rejoins as the same known player with the same id. Slot 41 is back at its prompt, so
		// quitting dropped his partial code.
		play("quit Bob", "join Bob", "right Bob 0 64 0");
		assertEquals("\u00a74Please enter a code", slot("Bob", 41));
	}
}
