/*
 * Publishes guild changes to Redis from a static utility: each method builds one JSON payload and
 * sends it under a MessageType through the RedisManager. That manager is captured once from the
 * plugin when the class is first loaded, so the plugin's Redis manager must exist before any
 * method here is first called. updateGuild sends the whole guild as a Gson tree and then a smaller
 * GUILD_PROXY_UPDATE summary built by updateProxyGuild. The other methods send flat objects
 * carrying only UUID strings and text.
 */
package me.ixvatec.guilds.bukkit.backend.redis;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import java.util.Objects;
import java.util.UUID;

import lombok.experimental.UtilityClass;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.libs.utils.redis.RedisManager;
import me.ixvatec.guilds.libs.utils.redis.json.JsonBuilder;
import me.ixvatec.guilds.shared.redis.MessageType;

@UtilityClass
public class Messaging {

	/**
	 * A default Gson is used, and RedisSubscriber reads GUILD_UPDATE payloads back with a default
	 * Gson too, so both sides map the Guild's fields the same way.
	 */
	private final Gson GSON = new Gson();

	private final RedisManager REDIS = Guilds.get().getRedisManager();

	public void updateGuild(Guild guild) {
		REDIS.publish(MessageType.GUILD_UPDATE, GSON.toJsonTree(guild));

		updateProxyGuild(guild);
	}

	public void deleteGuild(Guild guild) {
		REDIS.publish(MessageType.GUILD_DELETE, new JsonBuilder()
				.add("guild", guild.getUuid()
						.toString()));
	}

	public void sendInvite(Guild guild,
	                       String author,
	                       UUID target) {
		REDIS.publish(MessageType.GUILD_INVITE, new JsonBuilder()
				.add("guild", guild.getUuid()
						.toString())
				.add("author", author)
				.add("target", target
						.toString()));
	}

	public void sendPlayerMessage(String target, String message) {
		REDIS.publish(MessageType.GUILD_MESSAGE, new JsonBuilder()
				.add("target", target)
				.add("message", message));
	}

	public void updateProxyGuild(Guild guild) {
		JsonArray members = new JsonArray();

		// Each member becomes one object with its UUID, rank UUID, both flags, and the join and
		// last-online values exactly as the getters return them.
		guild.getMembers()
				.forEach(player -> members.add(new JsonBuilder()
						.add("uuid", player.getUuid()
								.toString())
						.add("rank", player.getRankUuid()
								.toString())
						.add("notifications", player.isNotifications())
						.add("toggle", player.isToggle())
						.add("join", player.getJoin())
						.add("lastOnline", player.getLastOnline())
						.getJsonObject()));

		JsonArray ranks = new JsonArray();

		guild.getRanks()
				.forEach(rank -> {
					JsonArray permissions = new JsonArray();

					rank.getPermissions()
							.stream()
							.filter(Objects::nonNull)
							.forEach(pe -> permissions.add(new JsonPrimitive(pe.ordinal())));

					ranks.add(new JsonBuilder()
							.add("uuid", rank.getUuid()
									.toString())
							.add("name", rank.getName())
							.add("displayName", rank.getDisplayName())
							.add("permissions", permissions)
							.add("priority", rank.getPriority())
							.add("defaultRank", rank.isDefaultRank())
							.add("masterRank", rank.isMasterRank())
							.getJsonObject());
				});

		// The proxy summary carries identity, leader, members and ranks only, with no tag, level
		// or settings.
		JsonBuilder builder = new JsonBuilder()
				.add("uuid", guild.getUuid()
						.toString())
				.add("name", guild.getName())
				.add("leader", guild.getLeaderUuid()
						.toString())
				.add("members", members)
				.add("ranks", ranks);

		REDIS.publish(MessageType.GUILD_PROXY_UPDATE, builder);
	}

}
