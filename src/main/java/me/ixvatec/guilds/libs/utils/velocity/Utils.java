/*
 * Keeps the proxy server and logger in static fields for other library code, such as the listener
 * manager. Call initialize first, because both getters return null until then.
 */
package me.ixvatec.guilds.libs.utils.velocity;

import com.velocitypowered.api.proxy.ProxyServer;

import org.slf4j.Logger;

/**
 * Library bootstrap for Velocity: keeps the proxy and the plugin's logger.
 */
public final class Utils {

    private static ProxyServer server;
    private static Logger logger;

    private Utils() {
    }

    /**
     * A later call replaces both values.
     */
    public static void initialize(ProxyServer server, Logger logger) {
        Utils.server = server;
        Utils.logger = logger;
    }

    public static ProxyServer getServer() {
        return server;
    }

    public static Logger getLogger() {
        return logger;
    }
}
