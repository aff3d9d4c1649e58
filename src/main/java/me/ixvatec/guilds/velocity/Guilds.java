/*
 * Velocity plugin entry point that wires configuration, Redis messaging and player listeners
 * together. The proxy constructs it through injection, and the constructor stores the proxy,
 * logger and description and exposes the instance statically through get(). On proxy
 * initialization it sets up the shared utilities, loads config.yml, opens the Redis manager with
 * settings read from that file and a RedisSubscriber, and then registers SyncListener.
 */
package me.ixvatec.guilds.velocity;

import com.google.inject.Inject;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.plugin.Plugin;
import com.velocitypowered.api.plugin.PluginDescription;
import com.velocitypowered.api.proxy.ProxyServer;

import it.mycraft.powerlib.common.configuration.ConfigManager;
import it.mycraft.powerlib.common.configuration.Configuration;
import it.mycraft.powerlib.velocity.config.VelocityConfigManager;

import lombok.Getter;

import me.ixvatec.guilds.libs.utils.redis.RedisManager;
import me.ixvatec.guilds.libs.utils.velocity.Utils;
import me.ixvatec.guilds.libs.utils.velocity.listener.ListenerManager;
import me.ixvatec.guilds.velocity.listener.SyncListener;
import me.ixvatec.guilds.velocity.redis.RedisSubscriber;

import org.slf4j.Logger;

@Plugin(
        id = "guilds-velocity",
        name = "Guilds-Velocity",
        version = "1.4.1",
        description = "Guilds plugin for velocity by guild_dev",
        authors = {"guild_dev"}
)
public class Guilds {


    // Set by the constructor, so get() returns null until the proxy has created the plugin.
    private static Guilds instance;

    @Getter private final ProxyServer server;
    @Getter private final Logger logger;
    @Getter private final PluginDescription pluginDescription;

    @Getter
    private ConfigManager configManager;
    @Getter
    private Configuration config;
    @Getter
    private RedisManager redisManager;


    @Inject
    public Guilds(ProxyServer server, Logger logger, PluginDescription pluginDescription){
        instance = this;

        this.server = server;
        this.logger = logger;
        this.pluginDescription = pluginDescription;


        this.getLogger().info("Guilds-Velocity plugin by guild_dev has been successfully enabled.");
    }

    @Subscribe
    public void onInitialize(ProxyInitializeEvent event){
        Utils.initialize(server, logger);

        loadManager();
    }

    private void loadManager() {
        this.loadConfig();

        // Reads config, so it depends on loadConfig having run just before; the new
        // RedisSubscriber is handed to the manager as its message listener.
        this.redisManager = new RedisManager(
                "guilds", new String[] {"guilds"},
                config.getString("redis.host"), config.getInt("redis.port"),
                config.getString("redis.username"), config.getString("redis.password"),
                new RedisSubscriber(), false
        );


        // Registered last because the listeners publish through Messaging, whose static Redis
        // handle is read from redisManager when that class first loads, so the manager must
        // already be set.
        this.loadListeners();
    }

    private void loadConfig() {
        configManager = new VelocityConfigManager(pluginDescription);
        config = configManager.create("config.yml");
    }

    private void loadListeners() {
        ListenerManager.registerListener(this, new SyncListener());
    }

    public static Guilds get() {
        return instance;
    }
}
