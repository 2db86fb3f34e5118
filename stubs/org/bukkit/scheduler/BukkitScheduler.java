// Stand-in for the Bukkit API (see README, stubs/): only the members this plugin calls; not the real library.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Runs repeating tasks as the server's ticks pass. */
public class BukkitScheduler {

	private final List<Runnable> tasks = new ArrayList<Runnable>();
	private final List<long[]> timing = new ArrayList<long[]>(); // next tick, period
	private long tick;

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(task);
		timing.add(new long[] {tick + delay, period});
		return tasks.size() - 1;
	}

	public void tick() {
		tick++;
		for (int i = 0; i < tasks.size(); i++) {
			long[] next = timing.get(i);
			if (tick >= next[0]) {
				next[0] = tick + next[1];
				tasks.get(i).run();
			}
		}
	}
}
