// Stand-in for the Bukkit API (see README, stubs/): only the members this plugin calls; not the real library.
package org.bukkit.command;

public interface CommandSender {

	String getName();

	boolean hasPermission(String permission);

	void sendMessage(String message);
}
