/*
 * Receives messages from the "guilds" Redis channel, which RedisListener has already split into a
 * MessageType and a JSON object, and applies each one to this server's state. Guild updates are
 * decoded with Gson and merged into the cached guild by updateGuild. Deletes, joins, leaves,
 * invites and spy messages look the guild up in GuildsManager and act only when it is found.
 * Invites and direct messages reach only players online on this server, and ONLINE_PLAYERS
 * replaces the stored list of player names.
 */
package me.ixvatec.guilds.bukkit.backend.redis;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.libs.utils.bukkit.bukkit.BukkitUtils;
import me.ixvatec.guilds.libs.utils.redis.RedisListener;
import me.ixvatec.guilds.shared.redis.MessageType;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class RedisSubscriber extends RedisListener<MessageType> {

	private final static Gson GSON = new Gson();

	public RedisSubscriber() {
		super("guilds", MessageType.class);
	}

	@Override
	public void onMessage(MessageType messageType,
	                      JsonObject object) {
		// Types without a case, GUILD_PROXY_UPDATE among them, fall through the switch and are
		// ignored.
		switch (messageType) {
			case GUILD_UPDATE:
				// A null result from Gson ends handling without touching the cache.
				Guild guild = GSON.fromJson(object, Guild.class);

				if (guild == null) {
					return;
				}

				this.updateGuild(guild);
				break;
			case GUILD_DELETE:
				Guild deletedGuild = GuildsManager.getByUuid(UUID.fromString(object.get("guild")
						.getAsString()));

				if (deletedGuild != null) {
					GuildsManager.deleteGuild(deletedGuild);
				}
				break;
			case GUILD_INVITE:
				String author = object.get("author")
						.getAsString();

				// The invite target is parsed as a UUID here, whereas GUILD_MESSAGE below looks
				// its target up by player name.
				Player target = Bukkit.getPlayer(UUID.fromString(object.get("target")
						.getAsString()));

				if (target == null || !target.isOnline()) {
					return;
				}

				Guild invitingGuild = GuildsManager.getByUuid(UUID.fromString(object.get("guild")
						.getAsString()));

				if (invitingGuild == null) {
					return;
				}

				invitingGuild.sendAcceptComponent(author, target);
				break;
			case GUILD_MESSAGE:
				Player player = Bukkit.getPlayer(object.get("target")
						.getAsString());

				if (player == null || !player.isOnline()) {
					return;
				}

				player.sendMessage(object.get("message")
						.getAsString());
				break;
			case GUILD_SPY_MESSAGE:
				// The lookup only gates the broadcast and the guild itself is not used. The
				// message text goes out with the admin permission key read from the main config,
				// not to the guild's members.
				Guild spiedGuild = GuildsManager.getByUuid(UUID.fromString(object.get("guild")
						.getAsString()));

				if (spiedGuild == null) {
					return;
				}

				BukkitUtils.broadcast(object.get("message")
						.getAsString(), Guilds.get()
						.getMainConfig()
						.getString("guilds.permissions.admin"));
				break;
			case GUILD_JOIN:
				UUID joinedUuid = UUID.fromString(object.get("uuid")
						.getAsString());

				// The guild is found from the player's own membership, so the event runs only if
				// the local cache already lists this UUID in a guild.
				Guild joinedGuild = GuildsManager.getByPlayer(joinedUuid);

				if (joinedGuild == null) {
					return;
				}

				joinedGuild.runJoinEvent(joinedUuid);
				break;
			case GUILD_LEAVE:
				UUID leftUuid = UUID.fromString(object.get("uuid")
						.getAsString());

				Guild leftGuild = GuildsManager.getByPlayer(leftUuid);

				if (leftGuild == null) {
					return;
				}

				leftGuild.runLeaveEvent(leftUuid);
				break;
			case ONLINE_PLAYERS:
				List<String> players = new ArrayList<>();

				JsonArray playersObject = object.getAsJsonArray("players");

				// Every element is read as a string, so the replacement list keeps the order the
				// sender used.
				playersObject.forEach(jsonElement -> players.add(jsonElement.getAsString()));

				GuildsManager.setOnlinePlayers(players);
				break;
		}
	}

	/**
	 * Merges rather than replaces. An unknown guild is appended to the cached list, while a known
	 * one keeps its object and has each field copied onto it, so any code holding that reference
	 * sees the new values.
	 */
	public void updateGuild(Guild guild) {
		Guild existing = GuildsManager.getByUuid(guild.getUuid());

		if (existing == null) {
			GuildsManager.getGuilds()
					.add(guild);
		} else {
			existing.setName(guild.getName());
			existing.setTag(guild.getTag());
			existing.setTagColor(guild.getTagColor());
			// Level and XP are both set before updateAll, so the recalculation sees the new pair
			// rather than a mix of old and new values.
			existing.getLevel()
					.setLevel(guild.getLevel()
							.getLevel());
			existing.getLevel()
					.setXp(guild.getLevel()
							.getXp());
			existing.getLevel()
					.updateAll();
			existing.setSettings(guild.getSettings());
			existing.setQuest(guild.getQuest());
			existing.setLeaderUuid(guild.getLeaderUuid());
			existing.setMembers(guild.getMembers());
			existing.setRanks(guild.getRanks());
			existing.setInvites(guild.getInvites());
			existing.setCooldowns(guild.getCooldowns());
		}
	}

}
