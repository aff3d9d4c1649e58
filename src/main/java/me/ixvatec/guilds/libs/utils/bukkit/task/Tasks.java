package me.ixvatec.guilds.libs.utils.bukkit.task;

import me.ixvatec.guilds.libs.utils.bukkit.Utils;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

/**
 * Runs tasks on the server scheduler (main thread) for the initialized plugin.
 */
public final class Tasks {

    private static final Tasks INSTANCE = new Tasks();

    private Tasks() {
    }

    public static Tasks get() {
        return INSTANCE;
    }

    /**
     * Runs the task once after the delay (in ticks).
     */
    public BukkitTask later(Runnable task, long delay) {
        return Bukkit.getScheduler().runTaskLater(Utils.getPlugin(), task, delay);
    }

    /**
     * Runs the task after the delay and then every period (both in ticks) until cancelled.
     */
    public BukkitTask timer(Runnable task, long delay, long period) {
        return Bukkit.getScheduler().runTaskTimer(Utils.getPlugin(), task, delay, period);
    }
}
