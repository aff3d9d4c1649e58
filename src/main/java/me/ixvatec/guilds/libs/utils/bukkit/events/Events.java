package me.ixvatec.guilds.libs.utils.bukkit.events;

import me.ixvatec.guilds.libs.utils.bukkit.Utils;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;

/**
 * Listener registration and event firing for the initialized plugin.
 */
public final class Events {

    private Events() {
    }

    public static void register(Listener... listeners) {
        for (Listener listener : listeners) {
            Bukkit.getPluginManager().registerEvents(listener, Utils.getPlugin());
        }
    }

    /**
     * Fires the event to every listener.
     *
     * @return true when the event is cancellable and a listener cancelled it
     */
    public static boolean call(Event event) {
        Bukkit.getPluginManager().callEvent(event);
        return event instanceof Cancellable && ((Cancellable) event).isCancelled();
    }
}
