package me.ixvatec.guilds.bungee.redis;

import com.google.gson.JsonArray;

import java.util.UUID;

import me.ixvatec.guilds.bungee.Guilds;
import me.ixvatec.guilds.libs.utils.redis.RedisManager;
import me.ixvatec.guilds.libs.utils.redis.json.JsonBuilder;
import me.ixvatec.guilds.shared.redis.MessageType;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public final class Messaging {

	/**
	 * This is read only once, when the class is first used, which happens after
	 * Guilds.loadManager has created the Redis manager (listeners are registered last).
	 */
	private static final RedisManager REDIS = Guilds.get().getRedisManager();

	private Messaging() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

	public static void sendJoinEvent(UUID uuid) {
		REDIS.publish(MessageType.GUILD_JOIN, new JsonBuilder()
				.add("uuid", uuid.toString())
		);
	}

	public static void sendLeaveEvent(UUID uuid) {
		REDIS.publish(MessageType.GUILD_LEAVE, new JsonBuilder()
				.add("uuid", uuid.toString())
		);
	}

	/**
	 * This publishes the full list of player names on this proxy, not just the changes.
	 * BungeeCord fires PlayerDisconnectEvent before it drops the player from getPlayers(), after
	 * the connection has closed, so only connected players are listed.
	 */
	public static void updateGlobalPlayers() {
		JsonArray array = new JsonArray();
		ProxyServer.getInstance().getPlayers().stream()
				.filter(ProxiedPlayer::isConnected)
				.forEach(player -> array.add(player.getName()));

		REDIS.publish(MessageType.ONLINE_PLAYERS, new JsonBuilder()
				.add("players", array)
		);
	}
}
