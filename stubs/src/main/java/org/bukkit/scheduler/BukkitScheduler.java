// Stand-in for the Paper API: runs plugin tasks on the main thread, counted in ticks (20 a second).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

/**
 * Tasks may be handed in from any thread; they run when the server's main thread calls
 * mainThreadHeartbeat, once per tick. A task scheduled with no delay runs on the next tick.
 */
public final class BukkitScheduler {

    private final Logger logger;
    private final List<BukkitTask> pending = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    public BukkitScheduler(Logger logger) {
        this.logger = logger;
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    public synchronized void cancelTasks(Plugin plugin) {
        for (BukkitTask task : pending) {
            if (task.getOwner() == plugin) {
                task.cancel();
            }
        }
        pending.removeIf(BukkitTask::isCancelled);
    }

    /**
     * Advances one tick and runs the tasks that are due, in the order they fall due. Run by the
     * stand-in server on its main thread.
     */
    public void mainThreadHeartbeat() {
        List<BukkitTask> due;
        long tick;
        synchronized (this) {
            tick = ++currentTick;
            due = pending.stream()
                    .filter(task -> !task.isCancelled() && task.nextRun <= tick)
                    .sorted(Comparator.comparingLong((BukkitTask task) -> task.nextRun).thenComparingInt(BukkitTask::getTaskId))
                    .toList();
        }
        for (BukkitTask task : due) {
            if (task.isCancelled()) {
                continue;
            }
            try {
                task.task.run();
            } catch (Throwable e) {
                logger.log(Level.WARNING, "Task #" + task.getTaskId() + " for "
                        + task.getOwner().getDescription().getFullName() + " generated an exception", e);
            }
            synchronized (this) {
                if (task.period > 0 && !task.isCancelled()) {
                    task.nextRun = tick + task.period;
                } else {
                    pending.remove(task);
                }
            }
        }
        synchronized (this) {
            pending.removeIf(BukkitTask::isCancelled);
        }
    }

    private synchronized BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        }
        BukkitTask task = new BukkitTask(nextId++, plugin, runnable, currentTick + Math.max(1, delay), period);
        pending.add(task);
        return task;
    }
}
