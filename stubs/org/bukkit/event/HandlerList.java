// Stand-in for the Bukkit API (not served): the handlers of one event type. In this stand-in the plugin manager keeps the listeners and finds
// the handler methods by reflection; unregisterAll forwards to it.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

import java.util.function.Predicate;

public class HandlerList {

    /** Set by the server: removes the listeners matching the predicate (a Listener or Plugin). */
    private static Predicate<Object> unregisterer = o -> false;

    public HandlerList() {
    }

    public static void setUnregisterer(Predicate<Object> unregisterer) {
        HandlerList.unregisterer = unregisterer;
    }

    /** Removes this listener from every event. */
    public static void unregisterAll(Listener listener) {
        unregisterer.test(listener);
    }

    /** Removes every listener of this plugin. */
    public static void unregisterAll(Plugin plugin) {
        unregisterer.test(plugin);
    }

    /** Removes this listener from this event type (here: from every event, as handlers are per listener). */
    public void unregister(Listener listener) {
        unregisterer.test(listener);
    }
}
