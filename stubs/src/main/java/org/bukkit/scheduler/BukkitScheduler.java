package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

/** Stand-in for Bukkit's scheduler: repeating tasks that run as the server's game ticks go by. */
public class BukkitScheduler {
	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private long currentTick;
	private int lastId;

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
		tasks.put(++lastId, new Task(runnable, currentTick + Math.max(delay, 1), period));
		return lastId;
	}

	public void cancelTask(int id) { tasks.remove(id); }

	/**
	 * Bukkit's server runs its own ticks, about twenty a second; here tasks run only when tick()
	 * is called.
	 */
	public void tick() {
		currentTick++;
		for (Task task : new ArrayList<>(tasks.values())) {
			if (task.nextRun <= currentTick) {
				task.nextRun += task.period;
				task.runnable.run();
			}
		}
	}

	private static class Task {
		final Runnable runnable;
		final long period;
		long nextRun;

		Task(Runnable runnable, long nextRun, long period) {
			this.runnable = runnable;
			this.nextRun = nextRun;
			this.period = period;
		}
	}
}
