package me.ixvatec.guilds.libs.utils.bukkit;

import me.ixvatec.guilds.libs.utils.bukkit.events.Events;
import me.ixvatec.guilds.libs.utils.bukkit.menu.MenuListener;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bootstrap of the Bukkit side of the library: keeps the plugin that configs, tasks, events,
 * chat prompts and menus work for.
 */
public final class Utils {

    private static JavaPlugin plugin;

    private Utils() {
    }

    /**
     * Must run before any other class of the library is used.
     */
    public static void initialize(JavaPlugin plugin) {
        Utils.plugin = plugin;
        Events.register(new MenuListener());
    }

    /**
     * The plugin given to {@link #initialize(JavaPlugin)}.
     */
    public static JavaPlugin getPlugin() {
        if (plugin == null) throw new IllegalStateException("Utils.initialize(plugin) has not been called");
        return plugin;
    }
}
