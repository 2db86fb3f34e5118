// Stand-in for the Bukkit API (see README, stubs/): only the members this plugin calls; not the real library.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

	UUID getUniqueId();

	/** null for a player this server has never seen. */
	String getName();
}
