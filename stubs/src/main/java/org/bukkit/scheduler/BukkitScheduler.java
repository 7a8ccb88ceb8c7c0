package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Stand-in for Bukkit's scheduler: repeating tasks that run as the server's game ticks go by. */
public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;
	private int lastId;

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
		tasks.add(new Task(plugin, runnable, currentTick + Math.max(delay, 1), period));
		return ++lastId;
	}

	public void cancelTasks(Plugin plugin) { tasks.removeIf(task -> task.plugin == plugin); }

	public void tick() {
		currentTick++;
		for (Task task : new ArrayList<>(tasks)) {
			if (task.nextRun <= currentTick) {
				task.nextRun += task.period;
				task.runnable.run();
			}
		}
	}

	private static class Task {
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		long nextRun;

		Task(Plugin plugin, Runnable runnable, long nextRun, long period) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.nextRun = nextRun;
			this.period = period;
		}
	}
}
