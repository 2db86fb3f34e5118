package de.alraren.possessionProtect;

import de.alraren.possessionProtect.classes.Possession;
import de.alraren.possessionProtect.config.PossessionProtectConfig;
import de.alraren.possessionProtect.listeners.InventoryClickListener;
import de.alraren.possessionProtect.listeners.PlayerInteractListener;

import static org.junit.jupiter.api.Assertions.assertFalse;

import host.ConsoleHost;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the plugin in a fresh data folder as the console host does, and plays the host's lines.
 */
abstract class PluginTest {

	@TempDir
	File dataFolder;
	Server server;

	@BeforeEach
	void start() throws Exception {
		// The plugin keeps its state in static fields, which a real restart starts afresh.
		Possession.locationsWithPossessions.clear();
		// Each leftover entry would carry one test's claims, codes or cooldowns into the next,
		// since JUnit runs them in one JVM.
		InventoryClickListener.changingCode.clear();
		InventoryClickListener.enterCode.clear();
		InventoryClickListener.claimCode.clear();
		InventoryClickListener.cooldown.clear();
		PlayerInteractListener.lastInteracted.clear();
		// Creating a Server registers it with Bukkit, replacing the one from the last test.
		server = new Server();
		server.load(dataFolder);
		// PossessionProtectConfig binds a config once per JVM: bind it to this data folder.
		PossessionProtectConfig.configReload();
	}

	@AfterEach
	void noHandlerFailed() {
		// Fails a test whose log holds "[error]", even when every assertion passed.
		assertFalse(has(server.getLog(), "[error]"));
	}

	/** What these lines printed, with 20 ticks after each as in the console host. */
	List<String> play(String... lines) {
		// Only lines printed from here on are returned.
		int from = server.getLog().size();
		for (String line : lines) {
			ConsoleHost.run(server, line);
			server.tick(20);
		}
		return new ArrayList<String>(server.getLog().subList(from, server.getLog().size()));
	}

	/** Clicks the keypad of the player's open menu. */
	List<String> enter(String name, String digits) {
		List<String> out = new ArrayList<String>();
		for (char digit : digits.toCharArray()) {
			// Digits 1 to 9 lie in slots 12-14, 21-23 and 30-32, and 0 in slot 40. For example,
			// '5' gives index 4, which is slot 22. A character other than a digit throws.
			int slot = digit == '0' ? 40 : new int[] {12, 13, 14, 21, 22, 23, 30, 31, 32}[digit - '1'];
			out.addAll(play("click " + name + " " + slot));
		}
		return out;
	}

	/** The player claims a chest at 0 64 0 with the code. */
	void claimChest(String name, String code) {
		play("set 0 64 0 CHEST", "hold " + name + " STICK", "right " + name + " 0 64 0");
		enter(name, code);
		// Slot 53 confirms the claim with the entered code.
		play("click " + name + " 53");
	}

	/** Unlocks the possession at 0 64 0 through its code pad. */
	List<String> unlock(String name, String code) {
		play("right " + name + " 0 64 0");
		enter(name, code);
		// Slot 41 confirms the entered code.
		return play("click " + name + " 41");
	}

	String slot(String name, int slot) {
		// Throws if the player has no menu open or the slot is empty.
		return server.player(name).getOpenInventory().getItem(slot).getItemMeta().getDisplayName();
	}

	Location at(int x, int y, int z) {
		return new Location(server.getWorld("world"), x, y, z);
	}

	YamlConfiguration stored() {
		// Read from disk at each call, so it shows only what the plugin saved.
		return YamlConfiguration.loadConfiguration(new File(dataFolder, "protected-possessions.yml"));
	}

	/** Writes a value of the data folder's config.yml under "Config."; /ppreload reads it. */
	void config(String path, Object value) throws IOException {
		File file = new File(dataFolder, "config.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		cfg.set("Config." + path, value);
		cfg.save(file);
	}

	static boolean has(List<String> out, String part) {
		for (String line : out) {
			if (line.contains(part)) return true;
		}
		return false;
	}
}
