/*
 * Handles the ppreload command: with the pp.reload permission it rereads config.yml and refreshes
 * the cached prefix and setting items; otherwise it sends the no-permission message and logs the
 * sender's name.
 */
package de.alraren.possessionProtect.commands;

import de.alraren.possessionProtect.PossessionProtectMain;
import de.alraren.possessionProtect.config.PossessionProtectConfig;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CMDppreload implements CommandExecutor{

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if (sender.hasPermission("pp.reload")){
			// Only prefix and settingItems are refreshed; lockableItems and enabledWorlds keep the
			// values read at enable time.
			PossessionProtectConfig.configReload();
			PossessionProtectMain.prefix = PossessionProtectConfig.getPluginPrefix();
			PossessionProtectMain.settingItems = PossessionProtectConfig.getSettingItems();
			PossessionProtectMain.sendMessageIfNotEmpty(sender, PossessionProtectConfig.getConfigReloaded());
		}
		else
		{
			PossessionProtectMain.sendMessageIfNotEmpty(sender, PossessionProtectConfig.getNoPermission());
			System.out.println(PossessionProtectMain.prefix +" The player " + sender.getName() + " has no permission to execute that command.");
		}

		// Returning true in both branches means Bukkit never shows the command's usage text.
		return true;
	}
}
