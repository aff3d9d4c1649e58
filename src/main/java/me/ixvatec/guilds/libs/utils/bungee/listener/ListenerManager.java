package me.ixvatec.guilds.libs.utils.bungee.listener;

import lombok.experimental.UtilityClass;

import me.ixvatec.guilds.libs.utils.bungee.Utils;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Listener;

@UtilityClass
public class ListenerManager {

    /** Registers the listener's @EventHandler methods for the plugin given to Utils.initialize. */
    public void registerListener(Listener listener) {
        ProxyServer.getInstance().getPluginManager().registerListener(Utils.getPlugin(), listener);
    }
}
