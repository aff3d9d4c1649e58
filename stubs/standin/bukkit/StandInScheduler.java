// Stand-in server (Bukkit stand-in): the scheduler. Sync tasks run in tick() on the main thread; async tasks run on a
// thread pool (immediately, or handed over by tick() when their delay is over).
package standin.bukkit;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

public class StandInScheduler implements BukkitScheduler {

    private final StandInServer server;
    private final AtomicInteger ids = new AtomicInteger();
    private final AtomicInteger threads = new AtomicInteger();
    private final List<Task> pending = new ArrayList<>();
    private final List<Task> running = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "Scheduler Async Thread - " + threads.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;

    public StandInScheduler(StandInServer server) {
        this.server = server;
    }

    private class Task implements BukkitTask, Runnable {
        private final int id = ids.incrementAndGet();
        private final Plugin owner;
        private final Runnable task;
        private final boolean sync;
        private final long period;
        private long nextRun;
        private volatile boolean cancelled;

        Task(Plugin owner, Runnable task, boolean sync, long delay, long period) {
            this.owner = owner;
            this.task = task;
            this.sync = sync;
            this.period = period;
            this.nextRun = currentTick + Math.max(1, delay);
        }

        @Override
        public void run() {
            if (cancelled) return;
            synchronized (StandInScheduler.this) {
                running.add(this);
            }
            try {
                task.run();
            } catch (Throwable ex) {
                server.getLogger().log(Level.WARNING, "Plugin " + (owner == null ? "?" : owner.getDescription().getFullName())
                        + " generated an exception while executing task " + id, ex);
            } finally {
                synchronized (StandInScheduler.this) {
                    running.remove(this);
                }
            }
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public Plugin getOwner() {
            return owner;
        }

        @Override
        public boolean isSync() {
            return sync;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelTask(id);
        }
    }

    private Task schedule(Plugin plugin, Runnable runnable, boolean sync, long delay, long period) {
        // A null plugin is accepted here and stored as the owner, unlike Bukkit servers, where
        // scheduling with a null plugin throws IllegalArgumentException; a disabled plugin throws
        // IllegalPluginAccessException as it does there.
        if (plugin != null && !plugin.isEnabled()) {
            throw new org.bukkit.plugin.IllegalPluginAccessException("Plugin attempted to register task while disabled");
        }
        Task task = new Task(plugin, runnable, sync, delay, period);
        if (!sync && delay <= 0 && period <= 0) {
            async.execute(task);
        } else {
            synchronized (this) {
                pending.add(task);
            }
        }
        return task;
    }

    /** One server tick: runs the sync tasks that are due, in order, and hands the due async ones to the pool. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task task : pending) {
                if (task.nextRun <= currentTick) due.add(task);
            }
        }
        for (Task task : due) {
            if (task.cancelled) continue;
            if (task.period > 0) {
                task.nextRun = currentTick + task.period;
            } else {
                synchronized (this) {
                    pending.remove(task);
                }
            }
            if (task.sync) {
                task.run();
            } else {
                async.execute(task);
            }
        }
    }

    /** Stops the async pool, waiting a little for running tasks. */
    public void shutdown() {
        synchronized (this) {
            pending.clear();
        }
        async.shutdown();
        try {
            async.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, true, 0, 0);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, false, 0, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, true, delay, 0);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, false, Math.max(1, delay), 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, true, delay, Math.max(1, period));
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, false, delay, Math.max(1, period));
    }

    @Override
    public synchronized void cancelTask(int taskId) {
        pending.removeIf(task -> {
            if (task.id != taskId) return false;
            task.cancelled = true;
            return true;
        });
        running.stream().filter(task -> task.id == taskId).forEach(task -> task.cancelled = true);
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        pending.removeIf(task -> {
            if (task.owner != plugin) return false;
            task.cancelled = true;
            return true;
        });
        running.stream().filter(task -> task.owner == plugin).forEach(task -> task.cancelled = true);
    }

    @Override
    public synchronized boolean isCurrentlyRunning(int taskId) {
        return running.stream().anyMatch(task -> task.id == taskId);
    }

    @Override
    public synchronized boolean isQueued(int taskId) {
        return pending.stream().anyMatch(task -> task.id == taskId);
    }
}
