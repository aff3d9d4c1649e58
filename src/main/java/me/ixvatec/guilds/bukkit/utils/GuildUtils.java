/*
 * Static helpers for the server-side plugin. They check permissions, send colored messages, build
 * placeholder maps from a guild, rank and player, and send the help listing as clickable
 * components. They also format times, resolve player display names with a chat prefix when a chat
 * hook exists, and open an anvil prompt for invites. The static fields read the plugin singleton
 * when the class loads, so nothing here may be touched before the plugin has its chat hook,
 * language and main config. Every placeholders overload passes nulls for the parts it lacks into
 * the three-argument version.
 */
package me.ixvatec.guilds.bukkit.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildLevel;
import me.ixvatec.guilds.bukkit.api.objects.GuildPlayer;
import me.ixvatec.guilds.bukkit.api.objects.GuildQuest;
import me.ixvatec.guilds.bukkit.api.objects.GuildRank;
import me.ixvatec.guilds.bukkit.menu.MainMenu;
import me.ixvatec.guilds.libs.anvilgui.AnvilGUI;
import me.ixvatec.guilds.libs.utils.bukkit.bukkit.PlaceholderMap;
import me.ixvatec.guilds.libs.utils.bukkit.chat.CC;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;
import me.ixvatec.guilds.libs.utils.bukkit.items.ItemBuilder;
import me.ixvatec.guilds.libs.utils.common.string.StringUtil;
import com.cryptomorin.xseries.XMaterial;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.milkbowl.vault.chat.Chat;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class GuildUtils {

	/**
	 * Captured once when the class is first loaded, so later changes to the plugin's chat hook are
	 * not seen through this field.
	 */
	private static final Chat CHAT = Guilds.get().getChat();
	private static final ConfigManager LANGUAGE = Guilds.get().getLanguage();
	private static final ConfigManager CONFIG = Guilds.get().getMainConfig();

	/**
	 * A null or empty permission means nothing is required and gives true; otherwise the sender's
	 * own permission check decides.
	 */
	public static boolean testPermission(CommandSender sender, String permission) {
		return permission == null || permission.isEmpty() ? true : sender.hasPermission(permission);
	}

	public static void send(Player player, String message) {
		player.sendMessage(CC.color(message));
	}

	public static PlaceholderMap placeholders(Guild guild) {
		return placeholders(guild, null, null);
	}

	public static PlaceholderMap placeholders(Guild guild, GuildRank rank) {
		return placeholders(guild, rank, null);
	}

	public static PlaceholderMap placeholders(Guild guild, OfflinePlayer player) {
		return placeholders(guild, null, player);
	}

	public static PlaceholderMap placeholders(OfflinePlayer player) {
		return placeholders(null, null, player);
	}

	/**
	 * Each non-null argument adds its own group of keys. Keys that need two arguments
	 * (rankTagColor, rankMembers, joinDate, lastOnline) appear only when both are given, and
	 * passing all nulls returns an empty map.
	 */
	public static PlaceholderMap placeholders(Guild guild, GuildRank rank, OfflinePlayer player) {
		PlaceholderMap map = new PlaceholderMap();

		if (guild != null) {
			String description = guild.getSettings().getDescription();

			// players and members carry the same count, while maxPlayers comes from the main
			// config rather than from the guild.
			map.add("guildName", guild.getName())
					.add("creationTime", getFormattedTime(guild.getSettings().getCreation()))
					.add("players", guild.getMembers().size())
					.add("members", guild.getMembers().size())
					.add("onlinePlayers", guild.getOnlineMembers().size())
					.add("offlinePlayers", guild.getOfflineMembers().size())
					.add("maxPlayers", CONFIG.getInt("guilds.settings.guild-players.max-members"))
					.add("description", description == null ? LANGUAGE.getString("guilds.message.no-description") : description)
					.add("motdEditor", guild.getSettings().getMotdLastEditorUuid() == null ? LANGUAGE.getString("guilds.message.nobody") : getOfflineDisplayName(Bukkit.getOfflinePlayer(guild.getSettings().getMotdLastEditorUuid())))
					.add("editTime", guild.getSettings().getMotdLastEdit() == 0 ? LANGUAGE.getString("guilds.message.never") : getFormattedTime(guild.getSettings().getMotdLastEdit()));

			// Registered as a supplier rather than as a fixed value, unlike the other keys.
			map.addReplacement("guildTagFormatted", () -> CONFIG.getString("guilds.settings.guild-tag.format"));
			// A guild without a tag shows the language's "none" message instead of the fixed tag.
			map.add("guildTag", guild.getTag() == null ? LANGUAGE.getString("guilds.message.none") : guild.getFixedTag())
					.add("guildTagColor", guild.getTagChatColor().toString())
					.add("guildTagColorName", guild.getTagColor().name());

			GuildLevel level = guild.getLevel();
			if (level != null) {
				// level and currentLevel hold the same number, and nextLevel and nextGuildLevel
				// are both one higher, so level 4 gives 5.
				map.add("level", level.getLevel())
						.add("currentLevel", level.getLevel())
						.add("progressBar", level.getProgressBar())
						.add("nextLevel", level.getLevel() + 1)
						.add("nextGuildLevel", level.getLevel() + 1)
						.add("xp", level.getXp())
						.add("requiredXp", level.getRequiredXp())
						.add("percentage", level.getPercentage());
			}

			GuildQuest quest = guild.getQuest();
			if (quest != null) {
				// Quest keys come from the quest itself at its current tier and are merged into
				// this map.
				map.addMap(GuildQuest.getPlaceholders(quest, quest.getTier()));
			}
		}

		if (rank != null) {
			map.addReplacement("rankTagFormatted", () -> CONFIG.getString("guilds.settings.guild-rank-tag.format"));
			map.add("rankName", rank.getName())
					.add("rankDisplayName", rank.getDisplayName())
					.add("rankTag", rank.getTag())
					.add("rankPriority", rank.getPriority());

			if (guild != null) {
				// The rank tag color reuses the guild's tag color, and the member listing follows
				// the guild's online-mode setting.
				map.add("rankTagColor", guild.getTagChatColor().toString())
						.add("rankMembers", guild.getFormattedRankMembers(rank, guild.getSettings().isOnlineMode()));
			}
		}

		if (player != null) {
			// Resolved through the name-based lookup, which for an offline player waits on a
			// background lookup.
			map.add("player", getPlayerName(player.getName()));

			if (guild != null) {
				GuildPlayer member = guild.getMember(player.getUniqueId());

				// Join date and last-online status are added only when the player is a member of
				// this guild.
				if (member != null) {
					map.add("joinDate", getFormattedTime(member.getJoin()))
							.add("lastOnline", member.getStatus());
				}
			}
		}

		return map;
	}

	/**
	 * Sends the language's "above" lines, then one entry per command key, then the "bottom" lines,
	 * in that order.
	 */
	public static void sendHelp(CommandSender sender) {
		List<TextComponent> components = new ArrayList<>();

		Guilds.get().getLanguage().getList("guilds.help.above").forEach((line) -> components.add(new TextComponent(line)));

		Guilds.get().getLanguage().getKeys("guilds.commands").forEach((key) -> {
			String help = Guilds.get().getLanguage().getString("guilds.commands." + key + ".help");
			// Command keys with no help text are skipped entirely.
			if (help == null) return;

			// The {chat-cooldown} token becomes the configured mute time, so a mute-time of 30
			// puts "30" in the text; clicking suggests the hover command.
			components.add(CC.getClickableMessage(
					help.replace("{chat-cooldown}", String.valueOf(Guilds.get().getMainConfig().getInt("guilds.settings.guild-chat.mute-time"))),
					Guilds.get().getLanguage().getString("guilds.commands." + key + ".hover-text"),
					Guilds.get().getLanguage().getString("guilds.commands." + key + ".hover-command"),
					ClickEvent.Action.SUGGEST_COMMAND
			));
		});

		Guilds.get().getLanguage().getList("guilds.help.bottom").forEach((line) -> components.add(new TextComponent(line)));

		for (TextComponent component : components) {
			if (sender instanceof Player) {
				((Player) sender).spigot().sendMessage(component);
			} else {
				// Non-player senders such as the console get only the plain text, without hover or
				// click actions.
				sender.sendMessage(component.getText());
			}
		}
	}

	public static String getFormattedTime(long time) {
		// The date pattern is read from the main config on every call.
		return StringUtil.getSimpleDate(Guilds.get().getMainConfig().getString("guilds.settings.guild-time.format"), time);
	}

	/**
	 * An online player uses the live display name. Otherwise the offline lookup runs on the common
	 * pool and join() makes the caller wait for its result.
	 */
	public static String getPlayerName(String name) {
		Player player = Bukkit.getPlayer(name);

		if (player != null && player.isOnline()) {
			return getDisplayName(player);
		}

		return CompletableFuture.supplyAsync(() -> {
			return getOfflineDisplayName(getOfflinePlayerByName(name));
		}).join();
	}

	public static String getPlayerName(UUID uuid) {
		Player player = Bukkit.getPlayer(uuid);

		if (player != null && player.isOnline()) {
			return getDisplayName(player);
		}

		// Unlike the name-based variant, the offline lookup by UUID runs directly on the calling
		// thread before the display name is resolved.
		return getOfflineDisplayName(Bukkit.getOfflinePlayer(uuid));
	}

	public static String getDisplayName(Player player) {
		// Without a chat hook this is the player's display name; with one it is the chat prefix
		// followed by the plain name, with color codes translated.
		return Guilds.get().getChat() == null ? player.getDisplayName()
				: CC.color(CHAT.getPlayerPrefix(player) + player.getName());
	}

	public static String getOfflineDisplayName(OfflinePlayer player) {
		// Runs the synchronous variant on the common pool and blocks on join(), so any failure
		// surfaces as a CompletionException.
		return CompletableFuture.supplyAsync(() -> getOfflineDisplayNameSync(player)).join();
	}

	private static String getOfflineDisplayNameSync(OfflinePlayer player) {
		// The prefix is requested with a null world, for the offline player.
		return Guilds.get().getChat() == null ? player.getName()
				: CC.color(CHAT.getPlayerPrefix(null, player) + player.getName());
	}

	public static OfflinePlayer getOfflinePlayerByName(String name) {
		return Bukkit.getOfflinePlayer(name);
	}

	public static void guildInviteGui(Player player) {
		// Only a click on the output slot acts. It runs "guild invite <text>" as the player,
		// reopens the main menu and closes the anvil; other slots return no actions.
		new AnvilGUI.Builder().onClick((slot, snapshot) -> {
			if (slot != AnvilGUI.Slot.OUTPUT) return Collections.emptyList();

			String text = snapshot.getText();
			player.performCommand("guild invite " + text);
			new MainMenu(player).open();
			return Collections.singletonList(AnvilGUI.ResponseAction.close());
		})
		.text(Guilds.get().getLanguage().getString("guilds.message.enter-player-name"))
		.itemLeft(new ItemBuilder(XMaterial.PLAYER_HEAD).data(3).get())
		.plugin(Guilds.get())
		.open(player);
	}

	private GuildUtils() {
		// Throwing here also blocks instantiation through reflection.
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
