/*
 * Implements /guildadmin, with aliases gadmin and guildsadmin, under the guilds.admin permission.
 * The bare command prints a usage list, and each annotated subcommand inspects or edits one guild.
 * Guild, OfflinePlayer, int and TagColorEnum parameters arrive already converted by the VCommand
 * framework. Every subcommand that takes a Guild or TagColorEnum treats null as "not found" and
 * stops first. Subcommands that change a guild edit its object and then call guild.sync(), and
 * level or XP edits call updateAll in between; disband goes through GuildsManager.deleteGuild
 * instead. Only menu requires a player sender, and the rest accept any sender.
 */
package me.ixvatec.guilds.bukkit.commands.admin;

import java.util.Arrays;
import java.util.List;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.enums.TagColorEnum;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildPlayer;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.bukkit.menu.admin.AdminMenu;
import me.ixvatec.guilds.bukkit.utils.GuildUtils;
import me.ixvatec.guilds.libs.utils.bukkit.chat.CC;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.VCommand;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.Command;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.CommandExecutor;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.CommandPermission;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.CommandUsage;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.Sender;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.SubCommand;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;
import me.ixvatec.guilds.libs.utils.common.time.TimeUtil;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GuildAdminCommand extends VCommand {

	/**
	 * onCommand sends these lines in this order, with the empty strings printing as blank spacer
	 * lines. The list is plain text, so a new subcommand must be added here by hand to show up.
	 */
	private final static List<String> USAGE = Arrays.asList(
			"§2Guild Admin Commands:",
			"§e/guildadmin info <guild> §7- Get information about a guild",
			"§e/guildadmin members <guild> §7- List the members of a guild",
			"§e/guildadmin menu §7- Open the admin menu",
			"",
			"§e/guildadmin create <name> <player> §7- Create a guild for a player",
			"§e/guildadmin disband <guild>/<player> §7- Disband a guild by guild name or player name",
			"§e/guildadmin kick <player> §7- Kick a player from their guild",
			"§e/guildadmin motd <guild> list/clear - §7List or clear the MOTD of a guild",
			"§e/guildadmin mute <guild> <player> <time> §7- Mute a player from their guild",
			"§e/guildadmin unmute <guild> <player> §7- Unmute a player from their guild",
			"§e/guildadmin setlevel <guild> <level> §7- Set the level of a guild",
			"§e/guildadmin setxp <guild> <xp> §7- Set the xp of a guild",
			"§e/guildadmin addlevel <guild> <level> §7- Add levels to a guild",
			"§e/guildadmin addxp <guild> <xp> §7- Add xp to a guild",
			"§e/guildadmin settag <guild> <tag> §7- Set the tag of a guild",
			"§e/guildadmin settagcolor <guild> <color> §7- Set the tag color of a guild",
			"§e/guildadmin transfer <guild> <player> §7- Transfer the ownership of a guild",
			""
	);

	/**
	 * This is read once when the class loads, so later lookups use the same ConfigManager
	 * instance.
	 */
	private final static ConfigManager LANGUAGE = Guilds.get()
			.getLanguage();

	@Command(value = {"guildadmin", "gadmin", "guildsadmin"}, executor = CommandExecutor.ALL)
	@CommandPermission("guilds.admin")
	public void onCommand(@Sender CommandSender sender) {
		CC.color(USAGE)
				.forEach(sender::sendMessage);
	}

	@SubCommand(value = "info", executor = CommandExecutor.ALL)
	@CommandUsage(usage = "§c/guildadmin info <guild>", display = "")
	public void info(@Sender CommandSender sender, Guild guild) {
		if (guild == null) {
			sender.sendMessage("§cGuild not found.");
			return;
		}

		// Placeholders built from the guild are applied to every line of the configured info
		// message before each line is sent.
		GuildUtils.placeholders(guild)
				.parse(LANGUAGE.getList("guilds.commands.info.message"))
				.forEach(sender::sendMessage);
	}

	@SubCommand(value = "members", executor = CommandExecutor.ALL)
	@CommandUsage(usage = "§c/guildadmin members <guild>", display = "")
	public void members(@Sender CommandSender sender, Guild guild) {
		if (guild == null) {
			sender.sendMessage("§cGuild not found.");
			return;
		}

		guild.sendMembersListFormatted(sender, false);
	}

	@SubCommand(value = "menu", executor = CommandExecutor.PLAYER)
	@CommandUsage(usage = "§c/guildadmin menu", display = "")
	public void menu(@Sender Player player) {
		new AdminMenu(player)
				.open();
	}

	@SubCommand(value = "create", executor = CommandExecutor.ALL)
	@CommandUsage(usage = "§c/guildadmin create <name> <player>", display = "")
	public void create(@Sender CommandSender sender,
	                   String name,
	                   OfflinePlayer player) {
		// Both checks run before anything is created: a player already in any guild, or a name
		// that getByName already matches, stops the command. createGuild is therefore reached only
		// for a guildless player and an unused name.
		if (GuildsManager.getByPlayer(player.getUniqueId()) != null) {
			sender.sendMessage("§cPlayer " + player.getName() + " is already in a guild.");
			return;
		}

		if (GuildsManager.getByName(name) != null) {
			sender.sendMessage("§cGuild " + name + " already exists.");
			return;
		}

		GuildsManager.createGuild(name, player.getUniqueId());

		sender.sendMessage("§aGuild " + name + " has been created for " + player.getName() + ".");
	}

	@SubCommand(value = "disband", executor = CommandExecutor.ALL)
	@CommandUsage(usage = "§c/guildadmin disband <guild>", display = "")
	public void disband(@Sender CommandSender sender, Guild guild) {
		if (guild == null) {
			sender.sendMessage("§cGuild not found.");
			return;
		}

		// The guild object is still held after deletion, so its name can be read for the
		// confirmation afterwards.
		GuildsManager.deleteGuild(guild);

		sender.sendMessage("§aGuild " + guild.getName() + " has been disbanded.");
	}

	@SubCommand(value = "kick", executor = CommandExecutor.ALL)
	@CommandUsage(usage = "§c/guildadmin kick <player>", display = "")
	public void kick(@Sender CommandSender sender, OfflinePlayer player) {
		// Only the player's own guild is affected, found by UUID, so the player does not need to
		// be online to be kicked.
		Guild guild = GuildsManager.getByPlayer(player.getUniqueId());

		if (guild == null) {
			sender.sendMessage("§cPlayer " + player.getName() + " is not in a guild.");
			return;
		}

		guild.removeMember(player.getUniqueId());
		guild.sync();

		sender.sendMessage("§aPlayer " + player.getName() + " has been kicked from " + guild.getName() + ".");
	}

	@SubCommand(value = "motd", executor = CommandExecutor.ALL)
	@CommandUsage(usage = "§c/guildadmin motd <guild> list/clear", display = "")
	public void motd(@Sender CommandSender sender, Guild guild, String action) {
		if (guild == null) {
			sender.sendMessage("§cGuild not found.");
			return;
		}

		// Matching ignores case. Any word other than list or clear falls through both branches, so
		// nothing is sent and nothing changes.
		if (action.equalsIgnoreCase("list")) {
			guild.sendMotd(sender, true);
		} else if (action.equalsIgnoreCase("clear")) {
			// Clearing stores a null text and a null editor but a current timestamp, so the
			// last-edit time records when the MOTD was cleared.
			guild.getSettings()
					.setMotd(null);
			guild.getSettings()
					.setMotdLastEdit(System.currentTimeMillis());
			guild.getSettings()
					.setMotdLastEditorUuid(null);

			guild.sync();

			sender.sendMessage("§aMOTD has been cleared.");
		}
	}

	@SubCommand(value = "mute", executor = CommandExecutor.ALL)
	@CommandUsage(usage = "§c/guildadmin mute <guild> <player> <time>", display = "")
	public void mute(@Sender CommandSender sender, Guild guild, OfflinePlayer player, String time) {
		if (guild == null) {
			sender.sendMessage("§cGuild not found.");
			return;
		}

		GuildPlayer guildPlayer = guild.getMember(player.getUniqueId());

		if (guildPlayer == null) {
			sender.sendMessage("§cPlayer " + player.getName() + " is not in " + guild.getName() + " guild.");
			return;
		}

		// Stored as an absolute end time. For example, a duration of 600000 ms entered at time T
		// is saved as T + 600000. A time that is not a duration changes nothing.
		long millis = TimeUtil.millisFromTimeString(time);
		if (millis < 1) {
			sender.sendMessage("§cInvalid time " + time + ". Use for example 30s, 10m or 1h.");
			return;
		}
		guildPlayer.setMuteTime(millis + System.currentTimeMillis());

		guild.sync();

		// The confirmation prints the parsed duration rather than the raw input, so the admin sees
		// how the time string was read.
		sender.sendMessage("§aPlayer " + player.getName() + " has been muted for " + TimeUtil.timeStringFromMillis(millis) + ".");
	}

	@SubCommand(value = "unmute", executor = CommandExecutor.ALL)
	@CommandUsage(usage = "§c/guildadmin unmute <guild> <player>", display = "")
	public void unmute(@Sender CommandSender sender, Guild guild, OfflinePlayer player) {
		if (guild == null) {
			sender.sendMessage("§cGuild not found.");
			return;
		}

		GuildPlayer guildPlayer = guild.getMember(player.getUniqueId());

		if (guildPlayer == null) {
			sender.sendMessage("§cPlayer " + player.getName() + " is not in " + guild.getName() + " guild.");
			return;
		}

		// Zero replaces the stored end time, and mute only ever stores the current time plus a
		// positive duration, so zero is below any end time it sets.
		guildPlayer.setMuteTime(0);

		guild.sync();

		sender.sendMessage("§aPlayer " + player.getName() + " has been unmuted.");
	}

	@SubCommand(value = "setlevel", executor = CommandExecutor.ALL)
	@CommandUsage(usage = "§c/guildadmin setlevel <guild> <level>", display = "")
	public void setLevel(@Sender CommandSender sender, Guild guild, int level) {
		if (guild == null) {
			sender.sendMessage("§cGuild not found.");
			return;
		}

		// setLevel only stores the number. updateAll runs after it and before sync, so anything
		// updateAll recalculates is based on the new level by the time the guild is synced.
		guild.getLevel()
				.setLevel(level);

		guild.getLevel()
				.updateAll();

		guild.sync();

		sender.sendMessage("§aLevel of " + guild.getName() + " guild has been set to " + level + ".");
	}

	@SubCommand(value = "setxp", executor = CommandExecutor.ALL)
	@CommandUsage(usage = "§c/guildadmin setxp <guild> <xp>", display = "")
	public void setXp(@Sender CommandSender sender, Guild guild, int xp) {
		if (guild == null) {
			sender.sendMessage("§cGuild not found.");
			return;
		}

		// The order is the same as setlevel: store, updateAll, then sync. The value is not
		// range-checked here, so a negative xp reaches setXp unchanged.
		guild.getLevel()
				.setXp(xp);

		guild.getLevel()
				.updateAll();

		guild.sync();

		sender.sendMessage("§aXP of " + guild.getName() + " guild has been set to " + xp + ".");
	}

	@SubCommand(value = "addlevel", executor = CommandExecutor.ALL)
	@CommandUsage(usage = "§c/guildadmin addlevel <guild> <level>", display = "")
	public void addLevel(@Sender CommandSender sender, Guild guild, int level) {
		if (guild == null) {
			sender.sendMessage("§cGuild not found.");
			return;
		}

		// The amount is added to the current level instead of replacing it, and a negative
		// argument is passed straight to addLevel.
		guild.getLevel()
				.addLevel(level);

		guild.getLevel()
				.updateAll();

		guild.sync();

		sender.sendMessage("§aLevel of " + guild.getName() + " guild has been increased by " + level + ".");
	}

	@SubCommand(value = "addxp", executor = CommandExecutor.ALL)
	@CommandUsage(usage = "§c/guildadmin addxp <guild> <xp>", display = "")
	public void addXp(@Sender CommandSender sender, Guild guild, int xp) {
		if (guild == null) {
			sender.sendMessage("§cGuild not found.");
			return;
		}

		// The amount is added to the current XP, and updateAll runs afterwards on the combined
		// value.
		guild.getLevel()
				.addXp(xp);

		guild.getLevel()
				.updateAll();

		guild.sync();

		sender.sendMessage("§aXP of " + guild.getName() + " guild has been increased by " + xp + ".");
	}

	@SubCommand(value = "settag", executor = CommandExecutor.ALL)
	@CommandUsage(usage = "§c/guildadmin settag <guild> <tag>", display = "")
	public void setTag(@Sender CommandSender sender, Guild guild, String tag) {
		if (guild == null) {
			sender.sendMessage("§cGuild not found.");
			return;
		}

		// The tag is stored as typed, with no length or format check here. settagcolor refuses to
		// run while the tag is null.
		guild.setTag(tag);

		guild.sync();

		sender.sendMessage("§aTag of " + guild.getName() + " has been set to " + tag + ".");
	}

	@SubCommand(value = "settagcolor", executor = CommandExecutor.ALL)
	@CommandUsage(usage = "§c/guildadmin settagcolor <guild> <tagColor>", display = "")
	public void setTagColor(@Sender CommandSender sender, Guild guild, TagColorEnum tagColor) {
		if (guild == null) {
			sender.sendMessage("§cGuild not found.");
			return;
		}

		// A color only matters once a tag exists, so this check runs before the color is looked
		// at. A missing tag is reported even when the color is also invalid.
		if (guild.getTag() == null) {
			sender.sendMessage("§cGuild " + guild.getName() + " does not have a tag.");
			return;
		}

		if (tagColor == null) {
			sender.sendMessage("§cColor not found.");
			// Every TagColorEnum constant is listed in lower case, and Arrays.toString formats the
			// list as [first, second, ...].
			sender.sendMessage("§cAvailable colors: " + Arrays.toString(Arrays.stream(TagColorEnum.values())
					.map(tce -> tce.name()
							.toLowerCase())
					.toArray()));
			return;
		}

		guild.setTagColor(tagColor);

		guild.sync();

		sender.sendMessage("§aTag color of " + guild.getName() + " has been set to " + tagColor + ".");
	}

	@SubCommand(value = "transfer", executor = CommandExecutor.ALL)
	@CommandUsage(usage = "§c/guildadmin transfer <guild> <player>", display = "")
	public void transfer(@Sender CommandSender sender, Guild guild, OfflinePlayer player) {
		if (guild == null) {
			sender.sendMessage("§cGuild not found.");
			return;
		}

		// The new leader must already be a member of this guild. The UUID passed to updateLeader
		// comes from the member record found here, not from the command argument.
		GuildPlayer guildPlayer = guild.getMember(player.getUniqueId());

		if (guildPlayer == null) {
			sender.sendMessage("§cPlayer " + player.getName() + " is not in " + guild.getName() + " guild.");
			return;
		}

		guild.updateLeader(guildPlayer.getUuid());

		guild.sync();

		sender.sendMessage("§aOwnership of " + guild.getName() + " has been transferred to " + player.getName() + ".");
	}

}
