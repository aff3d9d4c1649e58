package me.ixvatec.guilds.libs.utils.velocity.listener;

import lombok.experimental.UtilityClass;

import me.ixvatec.guilds.libs.utils.velocity.Utils;

@UtilityClass
public class ListenerManager {

    /** Registers the listener's @Subscribe methods for the plugin (its main instance). */
    public void registerListener(Object plugin, Object listener) {
        Utils.getServer().getEventManager().register(plugin, listener);
    }
}
