// Stand-in for the Bukkit API (see README, stubs/): only the members this plugin calls; not the real library.
package org.bukkit.command;

/** A command that plugin.yml names; what it runs is the executor the plugin sets. */
public class PluginCommand extends Command {

	private CommandExecutor executor;

	public PluginCommand(String name) {
		super(name);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		// No permission check here, unlike Bukkit.
		return executor != null && executor.onCommand(sender, this, label, args);
	}
}
