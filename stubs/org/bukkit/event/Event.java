// Stand-in for the Bukkit API (see README, stubs/): only the members this plugin calls; not the real library.
package org.bukkit.event;

/** Base of the stand-in's events; it also holds whether a listener cancelled the event. */
public abstract class Event {

	/**
	 * Bukkit keeps this state only in Cancellable events.
	 */
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
