/*
 * Static accessors for config.yml values: message getters turn '&' colour codes into chat colours,
 * while settings come back as booleans, ints or string lists. All getters read the shared cfg
 * field. cfg starts as the plugin's own loaded configuration, and configReload replaces it with a
 * fresh copy read from disk. The static fields are set during class initialization, so the first
 * use of this class must come after PossessionProtectMain.plugin is assigned; otherwise plugin is
 * null and initialization fails.
 */
package de.alraren.possessionProtect.config;

import de.alraren.possessionProtect.PossessionProtectMain;

import java.io.File;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class PossessionProtectConfig {

	/**
	 * Captured once at class initialization; later changes to PossessionProtectMain.plugin are not
	 * seen here.
	 */
	private static Plugin plugin = PossessionProtectMain.plugin;
	private static File file;
	private static FileConfiguration cfg = plugin.getConfig();
	
	/* READ CONFIG.YML */
	public static String getPluginPrefix()
	{
		// Converts codes such as &c into the section-sign form that the client renders as colours.
		return ChatColor.translateAlternateColorCodes('&',cfg.getString("Config.Prefix.plugin-prefix"));
	}

	public static String getNoPermission()
	{
		return ChatColor.translateAlternateColorCodes('&',cfg.getString("Config.Messages.no-permission"));
	}

	public static String getConfigReloaded()
	{
		return ChatColor.translateAlternateColorCodes('&', cfg.getString("Config.Messages.reloaded-config"));
	}

	public static String getInteractBlockedPossession()
	{
		return ChatColor.translateAlternateColorCodes('&', cfg.getString("Config.Messages.interact-blocked-possession"));
	}

	public static String getDestroyLockedPossession()
	{
		return ChatColor.translateAlternateColorCodes('&', cfg.getString("Config.Messages.destroyed-locked-possession"));
	}
	
	public static String getTriedDestroyLockedPossession()
	{
		return ChatColor.translateAlternateColorCodes('&', cfg.getString("Config.Messages.tried-destroy-locked-possession"));
	}
	
	public static String getSuccessfullySaved()
	{
		return ChatColor.translateAlternateColorCodes('&', cfg.getString("Config.Messages.successfully-saved"));
	}
	
	public static String getCodeToLong()
	{
		return ChatColor.translateAlternateColorCodes('&', cfg.getString("Config.Messages.code-to-long"));
	}
	
	public static String getCodeOnCooldown(){
		return ChatColor.translateAlternateColorCodes('&', cfg.getString("Config.Messages.code-set-on-cooldown"));
	}
	
	/**
	 * Boolean settings read as false when the key is absent.
	 */
	public static boolean getWrongCodeSound()
	{
		return cfg.getBoolean("Config.Settings.wrong-code-sound");
	}

	public static boolean getValidCodeSound()
	{
		return cfg.getBoolean("Config.Settings.valid-code-sound");
	}

	public static boolean getBlockedPossessionSound()
	{
		return cfg.getBoolean("Config.Settings.blocked-possession-sound");
	}
	
	public static boolean getTriedDestroyLockedSound()
	{
		return cfg.getBoolean("Config.Settings.tried-destroy-locked-sound");
	}
	
	public static boolean getSoundToClose()
	{
		return cfg.getBoolean("Config.Settings.sound-to-close");
	}
	
	/**
	 * Int settings read as 0 when the key is absent.
	 */
	public static int getPossessionBlockedTries(){
		return cfg.getInt("Config.Settings.blocked-tries");
	}
	
	/**
	 * In minutes; 0 if the key is missing.
	 */
	public static int getPossessionBlockedTime(){
		return cfg.getInt("Config.Settings.blocked-time");
	}

	public static boolean getBlockedCanBeOpened(){
		return cfg.getBoolean("Config.Settings.blocked-can-be-opened");
	}
	
	public static int getCodeChangeCooldown(){
		return cfg.getInt("Config.Settings.code-change-cooldown");
	}
	
	public static int getMaximumCodeLength(){
		return cfg.getInt("Config.Settings.maximum-code-length");
	}
	
	public static boolean getShowNegativeNumbers(){
		return cfg.getBoolean("Config.Settings.show-negative-numbers");
	}
	
	/**
	 * The key name contains the literal "(s)"; a missing list comes back empty.
	 */
	public static List<String> getSettingItems(){
		return cfg.getStringList("Config.Settings.setting-item(s)");
	}
	
	public static List<String> getEnabledWorlds(){
		return cfg.getStringList("Config.Settings.enabled-worlds");
	}
	
	public static List<String> getLockableBlocks(){
		return cfg.getStringList("Config.Settings.protectable-blocks");
	}
	
	
	/* RELOAD CONFIG.YML */
	public static void configReload() 
	{
		// The file reference is rebuilt from the data folder on each call, and a missing file is
		// created empty before loading.
		file = new File(PossessionProtectMain.plugin.getDataFolder().getAbsolutePath(), "config.yml");
		if (!file.exists())
		{
			try {
				file.createNewFile();
			} catch (Exception e) { 
				// A creation failure is only logged; loading still runs below.
				PossessionProtectMain.plugin.getLogger().warning(PossessionProtectMain.prefix + "config.yml could not be read."); 
				e.printStackTrace(); 
			} 
		}
		// Replaces cfg with a new object, so every getter returns the reloaded values from its
		// next call on.
		cfg = YamlConfiguration.loadConfiguration(file);
	}
}
