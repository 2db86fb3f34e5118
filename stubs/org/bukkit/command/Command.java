// Stand-in for the Bukkit API (see README, stubs/): only the members this plugin calls; not the real library.
package org.bukkit.command;

public abstract class Command {

	protected final String name;

	protected Command(String name) {
		this.name = name;
	}
}
