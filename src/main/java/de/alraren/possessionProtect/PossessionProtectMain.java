/*
 * Bukkit plugin entry point that sets up the possession-locking feature when the server enables
 * it. onEnable sets the static plugin reference, opens the possession store, copies config values
 * into static fields, starts a repeating cooldown reset, loads saved possessions into memory and
 * registers the reload command and eight event listeners. The public static fields are shared
 * state that the other classes read. The two sendMessageIfNotEmpty overloads are the common way to
 * send configurable messages.
 */
package de.alraren.possessionProtect;

import de.alraren.possessionProtect.commands.CMDppreload;
import de.alraren.possessionProtect.config.PossessionProtectConfig;
import de.alraren.possessionProtect.config.ProtectedPossessions;
import de.alraren.possessionProtect.listeners.BlockBreakListener;
import de.alraren.possessionProtect.listeners.BlockPistonExtendListener;
import de.alraren.possessionProtect.listeners.BlockPistonRetractListener;
import de.alraren.possessionProtect.listeners.EntityExplodeListener;
import de.alraren.possessionProtect.listeners.InventoryClickListener;
import de.alraren.possessionProtect.listeners.PlayerInteractListener;
import de.alraren.possessionProtect.listeners.PlayerJoinListener;
import de.alraren.possessionProtect.listeners.PlayerQuitListener;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class PossessionProtectMain extends JavaPlugin{

	public static PossessionProtectMain plugin;
	public static String prefix;
	/**
	 * Material ids as strings; loadAllProtectedPossessions keeps only possessions whose id appears
	 * here, so this list must be filled before saved possessions are loaded.
	 */
	public static List<String> lockableItems;
	public static List<String> enabledWorlds;
	public static List<String> settingItems;
	public static boolean before1_9;

	public void onEnable() {
		long current = System.currentTimeMillis();
		// Any server version string containing "1.9" up to "1.99" clears before1_9; every other
		// version sets it, so the flag depends only on this text match.
		for (int i = 9; i < 100; i++){
			if (Bukkit.getVersion().contains("1." + i)){
				before1_9 = false;
				break;
			}
			else before1_9 = true;
		}
		saveDefaultConfig();
		// Must be set before ProtectedPossessions.load and before PossessionProtectConfig is first
		// used, since both read this field; PossessionProtectConfig captures it once, during class
		// initialization triggered by the getPluginPrefix call below.
		plugin = this;
		ProtectedPossessions.load();
		prefix = PossessionProtectConfig.getPluginPrefix();

		lockableItems = PossessionProtectConfig.getLockableBlocks();
		enabledWorlds = PossessionProtectConfig.getEnabledWorlds();
		settingItems = PossessionProtectConfig.getSettingItems();
		
		startInventoryClickCooldown();
		
		System.out.println(prefix + " " + ProtectedPossessions.loadAllProtectedPossessions() + " protected possessions have been loaded.");
		
		getCommand("ppreload").setExecutor(new CMDppreload());
		
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new PlayerInteractListener(), this);
		pm.registerEvents(new InventoryClickListener(), this);
		pm.registerEvents(new EntityExplodeListener(), this);
		pm.registerEvents(new BlockBreakListener(), this);
		pm.registerEvents(new PlayerJoinListener(), this);
		pm.registerEvents(new PlayerQuitListener(), this);
		pm.registerEvents(new BlockPistonExtendListener(), this);
		pm.registerEvents(new BlockPistonRetractListener(), this);
		
		// Players already online at enable time get an empty code-entry map here, keyed by UUID;
		// players who join later are not covered by this loop.
		for (Player i : Bukkit.getOnlinePlayers()){
			InventoryClickListener.enterCode.put(i.getUniqueId(), new HashMap<>());
		}
		System.out.println(prefix + "PossessionProtect by ExampleDev successfully enabled.");
		System.out.println(prefix + "Enabling took " + (System.currentTimeMillis() - current) + " ms.");
	}

	public void onDisable() {

		getLogger().info(prefix + "Plugin disabled.");
	}
	
	/**
	 * An empty string sends nothing, so a message can be turned off by leaving it empty in the
	 * config; message must not be null. Every %PREFIX% is replaced by the current prefix before
	 * sending.
	 */
	public static void sendMessageIfNotEmpty(Player player, String message){
		if (!(message.equals(""))){
			message = message.replaceAll("%PREFIX%", prefix);
			player.sendMessage(message);
		}
	}
	
	/**
	 * Same as the Player overload, for any sender such as the console.
	 */
	public static void sendMessageIfNotEmpty(CommandSender sender, String message){
		if (!(message.equals(""))){	
			message = message.replaceAll("%PREFIX%", prefix);
			sender.sendMessage(message);
		}
	}
	
	//clears the inventory click cooldowns every 3 ticks
	void startInventoryClickCooldown(){
		// Sync repeating task on the main server thread, first run after 3 ticks and then every 3
		// ticks; it passes the static plugin field, which is already set when this is called.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable(){
			public void run(){
				InventoryClickListener.cooldown.clear();
			}
		}, 3L, 3L);
	}
}
