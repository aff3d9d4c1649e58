package me.ixvatec.guilds.libs.utils.bungee;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;

/**
 * Library bootstrap for BungeeCord.
 */
public final class Utils {

    private static Plugin plugin;

    private Utils() {
    }

    /**
     * Finds the plugin this library belongs to: BungeeCord loads each plugin with its own class
     * loader, so it is the loaded plugin whose class loader also loaded this class. Call it from
     * onEnable (or onLoad), when the proxy already lists the plugin.
     */
    public static void initialize() {
        ClassLoader loader = Utils.class.getClassLoader();
        for (Plugin loaded : ProxyServer.getInstance().getPluginManager().getPlugins()) {
            if (loaded.getClass().getClassLoader() == loader) {
                plugin = loaded;
                return;
            }
        }
        throw new IllegalStateException("No loaded plugin ships " + Utils.class.getName());
    }

    /** The plugin found by initialize. */
    public static Plugin getPlugin() {
        return plugin;
    }
}
