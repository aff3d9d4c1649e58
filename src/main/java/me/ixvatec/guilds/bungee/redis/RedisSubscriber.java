/*
 * Keeps the proxy's copy of each guild current by rebuilding it from the compact JSON that servers
 * publish on Redis. On a GUILD_PROXY_UPDATE message, the members and ranks are parsed from their
 * JSON arrays into shared objects. The new Guild then takes the place of any older entry with the
 * same uuid in GuildsManagerShared's static guild list.
 */
package me.ixvatec.guilds.bungee.redis;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import me.ixvatec.guilds.bungee.api.objects.Guild;
import me.ixvatec.guilds.libs.utils.redis.RedisListener;
import me.ixvatec.guilds.shared.api.enums.PermissionsEnum;
import me.ixvatec.guilds.shared.api.objects.GuildPlayerImpl;
import me.ixvatec.guilds.shared.api.objects.GuildRankImpl;
import me.ixvatec.guilds.shared.api.objects.manager.GuildsManagerShared;
import me.ixvatec.guilds.shared.redis.MessageType;

public class RedisSubscriber extends RedisListener<MessageType> {

	public RedisSubscriber() {
		super("guilds", MessageType.class);
	}

	@Override
	public void onMessage(MessageType messageType, JsonObject data) {
		// The proxy only keeps the compact guild copy that servers publish for it.
		if (messageType == MessageType.GUILD_PROXY_UPDATE) this.updateGuild(data);
	}

	/**
	 * Replaces the guild with this uuid, so the list holds at most one entry per guild.
	 */
	public void updateGuild(JsonObject data) {
		UUID uuid = UUID.fromString(data.get("uuid").getAsString());

		// Removal happens before parsing, so if a field is missing or malformed and an exception
		// is thrown, the guild is left out of the list rather than kept in its old form.
		GuildsManagerShared.getGuilds().removeIf(guildImpl -> guildImpl.getUuid().equals(uuid));

		List<GuildPlayerImpl> members = new ArrayList<>();
		data.getAsJsonArray("members").forEach(jsonElement -> {
			JsonObject member = jsonElement.getAsJsonObject();
			// Constructor arguments are positional: member uuid, rank uuid, notifications, toggle,
			// join time, then lastOnline.
			members.add(new GuildPlayerImpl(UUID.fromString(member.get("uuid").getAsString()), UUID.fromString(member.get("rank").getAsString()), member.get("notifications").getAsBoolean(), member.get("toggle").getAsBoolean(), member.get("join").getAsLong(), member.get("lastOnline").getAsLong()));
		});

		List<GuildRankImpl> ranks = new ArrayList<>();
		data.getAsJsonArray("ranks").forEach(jsonElement -> {
			JsonObject rank = jsonElement.getAsJsonObject();
			// Permissions arrive as PermissionsEnum ordinals.
			List<PermissionsEnum> permissions = rank.getAsJsonArray("permissions").asList().stream()
					.map(ordinal -> PermissionsEnum.getByOrdinal(ordinal.getAsInt()))
					.collect(Collectors.toList());
			// Arguments in order: rank uuid, name, displayName, permissions, priority,
			// defaultRank, masterRank.
			ranks.add(new GuildRankImpl(UUID.fromString(rank.get("uuid").getAsString()), rank.get("name").getAsString(), rank.get("displayName").getAsString(), permissions, rank.get("priority").getAsInt(), rank.get("defaultRank").getAsBoolean(), rank.get("masterRank").getAsBoolean()));
		});

		GuildsManagerShared.getGuilds().add(new Guild(uuid, data.get("name").getAsString(), UUID.fromString(data.get("leader").getAsString()), members, ranks));
	}
}
