/*
 * Proxy-side plugin entry point. onEnable stores the singleton, initializes the utility library,
 * loads the config, builds the Redis manager from the redis.* keys with a subscriber on the
 * "guilds" channel, and then registers the sync listener. The config must load before the Redis
 * manager is built, because the connection settings come from it. get() returns null until
 * onEnable has run.
 */
package me.ixvatec.guilds.bungee;

import me.ixvatec.guilds.bungee.listener.SyncListener;
import me.ixvatec.guilds.bungee.redis.RedisSubscriber;
import me.ixvatec.guilds.libs.utils.bungee.Utils;
import me.ixvatec.guilds.libs.utils.bungee.config.ConfigManager;
import me.ixvatec.guilds.libs.utils.bungee.listener.ListenerManager;
import me.ixvatec.guilds.libs.utils.redis.RedisManager;

import net.md_5.bungee.api.plugin.Plugin;

public class Guilds extends Plugin {

	private static Guilds instance;

	private ConfigManager config;

	private RedisManager redisManager;

	public void onEnable() {
		instance = this;
		Utils.initialize();

		loadManager();

		getLogger().info(getDescription().getName() + " plugin by sample_author has been successfully enabled.");
	}

	public void onDisable() {
		// The manager is null if enabling failed before it was built, so it is closed only when it
		// exists.
		if (redisManager != null) {
			redisManager.close();
		}

		getLogger().info(getDescription().getName() + " plugin by sample_author has been successfully disabled.");
	}

	private void loadConfig() {
		config = new ConfigManager(this, "config", getDataFolder().getPath());
	}

	private void loadManager() {
		loadConfig();

		redisManager = new RedisManager(
				"guilds",
				new String[]{"guilds"},
				config.getString("redis.host"),
				config.getInt("redis.port"),
				config.getString("redis.username"),
				config.getString("redis.password"),
				new RedisSubscriber(),
				false
		);

		loadListeners();
	}

	private void loadListeners() {
		ListenerManager.registerListener(new SyncListener());
	}

	public static Guilds get() {
		return instance;
	}

	public ConfigManager getConfig() {
		return config;
	}

	public RedisManager getRedisManager() {
		return redisManager;
	}
}
