/*
 * Handles every /guild sub-command a player can type: each handler first resolves the sender's
 * guild with guildOf, checks the rank permission with allowed, and where another member is the
 * target, resolves them with findMember and compares ranks with outranks. It then changes the
 * Guild, GuildSettings or GuildPlayer and replies through text, send or broadcast, which read the
 * shared LANGUAGE config. Changes to members go through savePlayer or savePlayers, and changes to
 * settings go through saveGuild, before sync. Rank moves share changeRank, and joins share
 * joinGuild. Invites are the one piece of state kept here: INVITE_EXPIRY holds one pending timer
 * per guild and player pair, so that a new invite can cancel an older one.
 */
package me.ixvatec.guilds.bukkit.commands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.enums.TagColorEnum;
import me.ixvatec.guilds.bukkit.api.events.player.GuildDemoteEvent;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildPlayer;
import me.ixvatec.guilds.bukkit.api.objects.GuildRank;
import me.ixvatec.guilds.bukkit.api.objects.GuildSettings;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.bukkit.menu.MainMenu;
import me.ixvatec.guilds.bukkit.menu.MainNoGuildMenu;
import me.ixvatec.guilds.bukkit.menu.permissions.PermissionsMenu;
import me.ixvatec.guilds.bukkit.menu.settings.GamesMenu;
import me.ixvatec.guilds.bukkit.utils.GuildUtils;
import me.ixvatec.guilds.libs.utils.bukkit.bukkit.PlaceholderMap;
import me.ixvatec.guilds.libs.utils.bukkit.chat.CC;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.VCommand;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.Command;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.CommandExecutor;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.Sender;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.SubCommand;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.Text;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;
import me.ixvatec.guilds.libs.utils.bukkit.events.Events;
import me.ixvatec.guilds.libs.utils.bukkit.task.Tasks;
import me.ixvatec.guilds.libs.utils.common.time.TimeUtil;
import me.ixvatec.guilds.shared.api.enums.PermissionsEnum;

import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * The player commands of /guild. Texts come from the language file under guilds.commands.<sub>
 * and guilds.message; a missing argument (a positional one, or an empty @Text) is answered by the
 * library with guilds.commands.<sub>.use (see GuildCommandManager), while String[] parameters take
 * optional words. Every change is saved and then sync()ed, so other servers receive it in proxy
 * mode.
 */
public class GuildCommand extends VCommand {

    /**
     * Read once when the class loads, after the plugin has built its configs.
     */
    private final static ConfigManager LANGUAGE = Guilds.get().getLanguage();
    /**
     * Holds the main config. Every command reads its limits, permission nodes and flags from it at
     * call time rather than keeping them in fields.
     */
    private final static ConfigManager CONFIG = Guilds.get().getMainConfig();

    /**
     * The pending expiry of each invite, by guild UUID + ":" + invited player UUID.
     */
    private final static Map<String, BukkitTask> INVITE_EXPIRY = new HashMap<>();

    /**
     * Bare /guild and /g print the same help as /guild help. Both are open to the console as well
     * (CommandExecutor.ALL), while every other sub-command needs a player.
     */
    @Command(value = {"guild", "g"}, executor = CommandExecutor.ALL)
    public void onCommand(@Sender CommandSender sender) {
        GuildUtils.sendHelp(sender);
    }

    @SubCommand(value = "help", executor = CommandExecutor.ALL)
    public void help(@Sender CommandSender sender) {
        GuildUtils.sendHelp(sender);
    }

    /*
     * Joining and leaving
     */

    @SubCommand(value = "create", executor = CommandExecutor.PLAYER)
    public void create(@Sender Player player, String name) {
        // The permission check comes first, so a player without the create node gets
        // no-permissions even when they are already in a guild.
        if (!GuildUtils.testPermission(player, CONFIG.getString("guilds.permissions.create"))) {
            player.sendMessage(text("guilds.message.no-permissions"));
            return;
        }

        // A non-null guild here means the player already belongs to one, and a player can create a
        // guild only while in none.
        if (GuildsManager.getByPlayer(player) != null) {
            player.sendMessage(text("guilds.message.already-in-guild"));
            return;
        }

        // Passing null as the own guild means any existing guild with this name blocks creation,
        // because no guild can be the same object as null.
        if (!checkName(player, name, null)) return;

        // A null result is reported only as the generic error text, with nothing else done.
        Guild guild = GuildsManager.createGuild(name, player.getUniqueId());
        if (guild == null) {
            player.sendMessage(text("guilds.message.error"));
            return;
        }

        send(player, GuildUtils.placeholders(guild, player), "guilds.commands.create.success");
    }

    @SubCommand(value = "invite", executor = CommandExecutor.PLAYER)
    public void invite(@Sender Player player, String name) {
        Guild guild = guildOf(player);
        // Both guildOf and allowed send their own refusal message, so this line only has to
        // return.
        if (guild == null || !allowed(player, guild, PermissionsEnum.INVITE)) return;

        // Online here, or (in proxy mode) on the proxy's list of online names.
        OfflinePlayer target = Bukkit.getPlayer(name);
        // The proxy list is searched only when the name is not online on this server. The match
        // ignores case, and the stored spelling of the name is then used to get the OfflinePlayer.
        if (target == null && Guilds.get().isProxy()) {
            String onlineName = GuildsManager.getOnlinePlayers().stream()
                    .filter(n -> n.equalsIgnoreCase(name)).findAny().orElse(null);
            if (onlineName != null) target = Bukkit.getOfflinePlayer(onlineName);
        }

        if (target == null) {
            player.sendMessage(text("guilds.message.player-not-found"));
            return;
        }

        // The target's UUID is both the entry in the guild's invites and the second half of the
        // timer key below.
        UUID targetUuid = target.getUniqueId();
        PlaceholderMap map = GuildUtils.placeholders(guild, target);

        // The target must be in no guild at all, not just outside this one.
        if (GuildsManager.getByPlayer(targetUuid) != null) {
            player.sendMessage(map.parse(text("guilds.commands.invite.player-already-in-guild")));
            return;
        }

        // Fullness is checked when the invite is sent, and accept and join check it again, because
        // the guild may fill up while the invite is pending.
        if (guild.isFull()) {
            player.sendMessage(text("guilds.message.full-guild"));
            return;
        }

        // A second invite to the same player is refused, so the invites collection holds one entry
        // per player.
        if (guild.getInvites().contains(targetUuid)) {
            send(player, map, "guilds.commands.invite.player-already-invited");
            return;
        }

        // The invite is added and synced before the message goes out, so an accept that arrives
        // right after finds it.
        guild.getInvites().add(targetUuid);
        guild.sync();

        // Shown here when the target is on this server, otherwise published to the other servers.
        guild.sendAcceptMessage(player.getUniqueId(), targetUuid);
        send(player, map, "guilds.commands.invite.success-sender");

        UUID inviterUuid = player.getUniqueId();
        // The key is the guild UUID and the target UUID joined by a colon, so each guild and
        // player pair has at most one live timer.
        String key = guild.getUuid() + ":" + targetUuid;
        // Tasks.later takes its delay in server ticks, at 20 per second. For example, a setting of
        // 5 minutes gives 5 * 60 * 20 = 6000 ticks. The 60L makes the product a long.
        BukkitTask expiry = Tasks.get().later(() -> {
            // A timer that is replaced in the map is cancelled first, so the only timer that can
            // run is the one stored under this key, and removing the key drops that timer's own
            // entry.
            INVITE_EXPIRY.remove(key);
            // An invite already used, or one of a guild disbanded since, has nothing to expire.
            if (!GuildsManager.getGuilds().contains(guild) || !guild.getInvites().remove(targetUuid)) return;
            guild.sync();

            // The inviter is looked up again by UUID when the timer fires. If they have left the
            // guild since, the expiry is only synced and no one is told.
            GuildPlayer inviter = guild.getMember(inviterUuid);
            if (inviter == null) return;
            // The placeholders describe the invited player, so the expired text can name them to
            // the inviter.
            for (String line : GuildUtils.placeholders(guild, Bukkit.getOfflinePlayer(targetUuid))
                    .parse(LANGUAGE.getList("guilds.commands.invite.expired"))) {
                inviter.sendMessage(line);
            }
        }, CONFIG.getInt("guilds.settings.guild-invite.time-in-minutes") * 60L * 20L);

        // The timer of an earlier invite (used, then the player left) must not end this one.
        BukkitTask earlier = INVITE_EXPIRY.put(key, expiry);
        // Without this cancel, an earlier timer for the same pair would remove the new invite
        // before its full time had passed.
        if (earlier != null) earlier.cancel();
    }

    @SubCommand(value = "accept", executor = CommandExecutor.PLAYER)
    public void accept(@Sender Player player) {
        // A null guild means no pending invite was found for this player, and that case is
        // answered before any other check.
        Guild guild = GuildsManager.getLastInvite(player.getUniqueId());

        if (guild == null) {
            send(player, GuildUtils.placeholders(player), "guilds.commands.accept.not-invited");
            return;
        }

        // Being in a guild is checked after the invite lookup, so a player with no invite gets
        // not-invited even when they are already in a guild.
        if (GuildsManager.getByPlayer(player) != null) {
            player.sendMessage(text("guilds.message.already-in-guild"));
            return;
        }

        if (guild.isFull()) {
            player.sendMessage(text("guilds.message.full-guild"));
            return;
        }

        // The command name picks the accept language block for the messages about joining.
        joinGuild(player, guild, "accept");
    }

    /**
     * A guild shown in the finder can be joined freely; any other one needs an invite.
     */
    @SubCommand(value = "join", executor = CommandExecutor.PLAYER)
    public void join(@Sender Player player, Guild guild) {
        // Only join checks a permission node; accept needs nothing beyond the invite.
        if (!GuildUtils.testPermission(player, CONFIG.getString("guilds.permissions.join"))) {
            player.sendMessage(text("guilds.message.no-permissions"));
            return;
        }

        // The membership check runs before the null check on guild, so a member who names a guild
        // that does not exist is told already-in-guild.
        if (GuildsManager.getByPlayer(player) != null) {
            player.sendMessage(text("guilds.message.already-in-guild"));
            return;
        }

        if (guild == null) {
            player.sendMessage(text("guilds.commands.join.guild-not-exist"));
            return;
        }

        // A guild shown in the finder can be joined with no invite. For a hidden guild the
        // player's UUID must be in its invites, for example one left by /guild invite that has not
        // yet expired.
        if (!guild.getSettings().isShown() && !guild.getInvites().contains(player.getUniqueId())) {
            player.sendMessage(text("guilds.commands.join.cant-join"));
            return;
        }

        if (guild.isFull()) {
            player.sendMessage(text("guilds.message.full-guild"));
            return;
        }

        // joinGuild also drops any pending invite of the player, so joining a shown guild after
        // being invited uses up that invite as well.
        joinGuild(player, guild, "join");
    }

    @SubCommand(value = "leave", executor = CommandExecutor.PLAYER)
    public void leave(@Sender Player player) {
        Guild guild = guildOf(player);
        if (guild == null) return;

        // The leader cannot leave. They must first hand the guild over with /guild transfer, or
        // remove it with /guild disband.
        if (player.getUniqueId().equals(guild.getLeaderUuid())) {
            player.sendMessage(text("guilds.commands.leave.owner"));
            return;
        }

        // The placeholders are built before removeMember, while the player is still a member of
        // guild.
        PlaceholderMap map = GuildUtils.placeholders(guild, player);
        guild.removeMember(player.getUniqueId());

        // The guild is told, and the player who left gets success-player sent to them directly.
        broadcast(guild, map, "guilds.commands.leave.success-broadcast");
        send(player, map, "guilds.commands.leave.success-player");
    }

    @SubCommand(value = "kick", executor = CommandExecutor.PLAYER)
    public void kick(@Sender Player player, OfflinePlayer target, String[] words) {
        Guild guild = guildOf(player);
        if (guild == null || !allowed(player, guild, PermissionsEnum.KICK)) return;

        // A null member is passed on to notInYourGuild, which tells an unknown player apart from
        // one who is outside this guild.
        GuildPlayer member = findMember(guild, target);
        if (member == null) {
            notInYourGuild(player, guild, target, "kick");
            return;
        }

        // outranks also refuses a kick of oneself and of the master, so the leader cannot be
        // kicked.
        if (!outranks(guild.getMember(player), member)) {
            player.sendMessage(text("guilds.message.no-rank"));
            return;
        }

        // The optional words are joined with single spaces, so ["too", "quiet"] becomes "too
        // quiet". An empty array gives "", which then takes the branch for a missing reason.
        String reason = String.join(" ", words).trim();
        if (reason.isEmpty()) {
            // When a reason is required, an empty reason stops the kick. Otherwise the language
            // file's default reason is shown in {message}.
            if (CONFIG.getBoolean("guilds.settings.guild-kick.require-reason")) {
                player.sendMessage(text("guilds.commands.kick.reason-not-entered"));
                return;
            }
            reason = text("guilds.commands.kick.default-reason");
        }

        // Told before the removal, so the kicked member reads it too.
        broadcast(guild, GuildUtils.placeholders(guild, player)
                .add("playerTarget", GuildUtils.getPlayerName(member.getUuid()))
                .add("message", reason), "guilds.commands.kick.success");

        // The member is removed by the UUID stored in the guild, not by the target's UUID, because
        // findMember may have matched by name.
        guild.removeMember(member.getUuid());
    }

    @SubCommand(value = "disband", executor = CommandExecutor.PLAYER)
    public void disband(@Sender Player player) {
        // getByPlayer is called directly rather than through guildOf, so disband has its own
        // not-in-guild text and does not require getMember to find the player.
        Guild guild = GuildsManager.getByPlayer(player);
        if (guild == null) {
            player.sendMessage(text("guilds.commands.disband.not-in-guild"));
            return;
        }

        // Only the leader can disband; rank permissions do not count here.
        if (!player.getUniqueId().equals(guild.getLeaderUuid())) {
            player.sendMessage(text("guilds.message.no-rank"));
            return;
        }

        // The map is built before deleteGuild, so the placeholders still see the guild.
        PlaceholderMap map = GuildUtils.placeholders(guild, player);
        // Pending invite timers of this guild later find it missing from getGuilds and end without
        // changing anything.
        GuildsManager.deleteGuild(guild);

        send(player, map, "guilds.commands.disband.success");
    }

    @SubCommand(value = "transfer", executor = CommandExecutor.PLAYER)
    public void transfer(@Sender Player player, OfflinePlayer target) {
        Guild guild = guildOf(player);
        if (guild == null) return;

        if (!player.getUniqueId().equals(guild.getLeaderUuid())) {
            player.sendMessage(text("guilds.message.no-rank"));
            return;
        }

        GuildPlayer member = findMember(guild, target);
        if (member == null) {
            notInYourGuild(player, guild, target, "transfer");
            return;
        }

        // Naming oneself is answered with the usage text, because the leader already holds the
        // guild.
        if (member.getUuid().equals(player.getUniqueId())) {
            player.sendMessage(text("guilds.commands.transfer.use"));
            return;
        }

        // Saves the players and syncs the guild.
        guild.updateLeader(member.getUuid());

        // The placeholders describe the old leader, who sent the command, and playerTarget names
        // the new one.
        broadcast(guild, GuildUtils.placeholders(guild, player)
                .add("playerTarget", GuildUtils.getPlayerName(member.getUuid())), "guilds.commands.transfer.success");
    }

    /*
     * Ranks
     */

    @SubCommand(value = "promote", executor = CommandExecutor.PLAYER)
    public void promote(@Sender Player player, OfflinePlayer target) {
        Guild guild = guildOf(player);
        if (guild == null || !allowed(player, guild, PermissionsEnum.RANKS)) return;

        GuildPlayer member = findMember(guild, target);
        if (member == null) {
            notInYourGuild(player, guild, target, "promote");
            return;
        }

        // The target's current rank may be null, and the check below treats a null rank as one
        // that cannot be promoted.
        GuildRank oldRank = member.getGuildRank();
        GuildRank actorRank = guild.getMember(player).getGuildRank();

        // Ranks are sorted by ascending priority, so the last one has no next rank.
        if (oldRank == null || oldRank.isMasterRank() || guild.getRanks().indexOf(oldRank) >= guild.getRanks().size() - 1) {
            player.sendMessage(text("guilds.commands.promote.already-master-rank"));
            return;
        }

        GuildRank newRank = guild.getNextRank(oldRank);
        // Promotion never reaches the master rank; leadership moves only through /guild transfer.
        if (newRank.isMasterRank()) {
            player.sendMessage(text("guilds.commands.promote.next-master-rank"));
            return;
        }

        // Below the master, a member can only raise others to a rank under their own.
        if (!actorRank.isMasterRank() && newRank.getPriority() >= actorRank.getPriority()) {
            player.sendMessage(text("guilds.commands.promote.already-master-rank"));
            return;
        }

        // Promotions go straight to changeRank, which fires an event only for demotions.
        changeRank(guild, player, member, oldRank, newRank, "promote");
    }

    @SubCommand(value = "demote", executor = CommandExecutor.PLAYER)
    public void demote(@Sender Player player, OfflinePlayer target) {
        Guild guild = guildOf(player);
        if (guild == null || !allowed(player, guild, PermissionsEnum.RANKS)) return;

        GuildPlayer member = findMember(guild, target);
        if (member == null) {
            notInYourGuild(player, guild, target, "demote");
            return;
        }

        GuildRank oldRank = member.getGuildRank();

        // outranks runs before the lowest-rank test, so a demotion of someone equal or higher is
        // answered with no-rank even when they hold the default rank.
        if (!outranks(guild.getMember(player), member)) {
            player.sendMessage(text("guilds.message.no-rank"));
            return;
        }

        // The lowest rank has no previous one.
        if (oldRank == null || oldRank.isDefaultRank() || guild.getRanks().indexOf(oldRank) <= 0) {
            player.sendMessage(text("guilds.commands.demote.default-rank"));
            return;
        }

        // getPreviousRank gives the rank one step below, which then goes through changeRank and
        // its GuildDemoteEvent.
        changeRank(guild, player, member, oldRank, guild.getPreviousRank(oldRank), "demote");
    }

    @SubCommand(value = "setrank", executor = CommandExecutor.PLAYER)
    public void setRank(@Sender Player player, OfflinePlayer target, String rankName) {
        Guild guild = guildOf(player);
        if (guild == null || !allowed(player, guild, PermissionsEnum.RANKS)) return;

        GuildPlayer member = findMember(guild, target);
        // The typed name may match either the internal name or the display name, ignoring case.
        // Calling equalsIgnoreCase on rankName makes a null display name give false rather than
        // throw.
        GuildRank newRank = guild.getRanks().stream()
                .filter(r -> r.getName().equalsIgnoreCase(rankName) || rankName.equalsIgnoreCase(r.getDisplayName()))
                .findAny().orElse(null);

        // A member who cannot be found and a rank that does not exist both get the same usage
        // text.
        if (member == null || newRank == null) {
            player.sendMessage(text("guilds.commands.setrank.use"));
            return;
        }

        // The master rank cannot be given through setrank, and it reuses the promote text for
        // that.
        if (newRank.isMasterRank()) {
            player.sendMessage(text("guilds.commands.promote.next-master-rank"));
            return;
        }

        GuildRank oldRank = member.getGuildRank();
        GuildRank actorRank = guild.getMember(player).getGuildRank();

        // The actor must outrank the target, and unless the actor is the master, the new rank must
        // sit below the actor's own. For example, an actor with priority 5 may move a member with
        // priority 3 to priority 4, but not to priority 5.
        if (!outranks(guild.getMember(player), member)
                || !actorRank.isMasterRank() && newRank.getPriority() >= actorRank.getPriority()) {
            player.sendMessage(text("guilds.message.no-rank"));
            return;
        }

        // Setting the rank a member already holds does nothing, with no message and no save.
        if (newRank.equals(oldRank)) return;

        changeRank(guild, player, member, oldRank, newRank,
                oldRank != null && newRank.getPriority() < oldRank.getPriority() ? "demote" : "promote");
    }

    /*
     * Information
     */

    @SubCommand(value = "info", executor = CommandExecutor.PLAYER)
    public void info(@Sender Player player) {
        Guild guild = guildOf(player);
        if (guild == null) return;

        send(player, GuildUtils.placeholders(guild, player), "guilds.commands.info.message");
    }

    /**
     * With online mode on, the member list leaves offline members out, like /guild online.
     */
    @SubCommand(value = "members", executor = CommandExecutor.PLAYER)
    public void members(@Sender Player player) {
        Guild guild = guildOf(player);
        if (guild == null) return;

        // The setting is read when the command runs, so switching /guild onlinemode changes this
        // list at once.
        guild.sendMembersListFormatted(player, guild.getSettings().isOnlineMode());
    }

    @SubCommand(value = "online", executor = CommandExecutor.PLAYER)
    public void online(@Sender Player player) {
        Guild guild = guildOf(player);
        if (guild == null) return;

        guild.sendMembersListFormatted(player, true);
    }

    @SubCommand(value = "quest", executor = CommandExecutor.PLAYER)
    public void quest(@Sender Player player) {
        Guild guild = guildOf(player);
        if (guild == null) return;

        // The quest reset check runs before the placeholders are built, so the message uses the
        // quest state as it stands after that check.
        guild.getQuest().checkReset();
        send(player, GuildUtils.placeholders(guild, player), "guilds.commands.quest.message");
    }

    @SubCommand(value = "menu", executor = CommandExecutor.PLAYER)
    public void menu(@Sender Player player) {
        // The menu is chosen by membership, through getByPlayer rather than guildOf, so a player
        // in no guild gets the menu for those without a guild and no error.
        if (GuildsManager.getByPlayer(player) == null) {
            new MainNoGuildMenu(player).open();
        } else {
            new MainMenu(player).open();
        }
    }

    @SubCommand(value = "permissions", executor = CommandExecutor.PLAYER)
    public void permissions(@Sender Player player) {
        Guild guild = guildOf(player);
        // Opening the permissions menu needs the RANKS permission, the same one the rank commands
        // use.
        if (guild == null || !allowed(player, guild, PermissionsEnum.RANKS)) return;

        new PermissionsMenu(player).open();
    }

    /*
     * Guild settings
     */

    /**
     * add <text>, set <line> <text>, clear, list, preview; anything else prints the sub-commands.
     */
    @SubCommand(value = "motd", executor = CommandExecutor.PLAYER)
    public void motd(@Sender Player player, String[] args) {
        Guild guild = guildOf(player);
        if (guild == null) return;

        // For example, the args ["set", "2", "Hello", "all"] are joined to "set 2 Hello all" and
        // split once into ["set", "2 Hello all"]. No args at all give [""], which reaches the
        // default case.
        String[] parts = String.join(" ", args).trim().split(" ", 2);
        String action = parts[0].toLowerCase();
        GuildSettings settings = guild.getSettings();
        // A copy is edited, so the guild's settings stay as they are until setMotd runs below. A
        // null list is treated as empty.
        List<String> motd = settings.getMotd() == null ? new ArrayList<>() : new ArrayList<>(settings.getMotd());
        PlaceholderMap map = GuildUtils.placeholders(guild, player);

        switch (action) {
            case "list":
            case "preview":
                // Viewing needs no permission. The flag passed to sendMotd is true only for list.
                if (motd.isEmpty()) {
                    player.sendMessage(text("guilds.commands.motd.no-motd"));
                    return;
                }
                guild.sendMotd(player, action.equals("list"));
                return;
            case "add":
            case "set":
            case "clear":
                // Only the three actions that change the MOTD need MODIFY_MOTD. When allowed
                // passes, control leaves the switch and continues below.
                if (!allowed(player, guild, PermissionsEnum.MODIFY_MOTD)) return;
                break;
            default:
                send(player, map, "guilds.commands.motd.sub-cmds");
                return;
        }

        if (action.equals("clear")) {
            // Clearing stores null rather than an empty list. The copy on the line that reads the
            // MOTD already treats null as empty, so list and preview then report no-motd.
            motd = null;
            send(player, map, "guilds.commands.motd.cleared");
        } else {
            int number;
            String line;

            if (action.equals("add")) {
                if (parts.length < 2 || parts[1].trim().isEmpty()) {
                    send(player, map, "guilds.commands.motd.sub-cmds");
                    return;
                }
                line = parts[1].trim();
                motd.add(line);
                // The number shown is the 1-based position of the line just added, so adding to a
                // MOTD of 2 lines reports 3.
                number = motd.size();
            } else {
                // For example, "2 Hello all" splits into ["2", "Hello all"]. A text missing after
                // the number gives fewer than two parts and the sub-command list.
                String[] setArgs = parts.length < 2 ? new String[0] : parts[1].trim().split(" ", 2);
                if (setArgs.length < 2 || setArgs[1].trim().isEmpty()) {
                    send(player, map, "guilds.commands.motd.sub-cmds");
                    return;
                }
                try {
                    number = Integer.parseInt(setArgs[0]);
                } catch (NumberFormatException e) {
                    send(player, map, "guilds.commands.motd.sub-cmds");
                    return;
                }
                // Line numbers are 1-based and must name an existing line, so set cannot add
                // lines. With 3 lines, "set 4 x" gives no-line with {number} set to 4.
                if (number < 1 || number > motd.size()) {
                    send(player, map.add("number", number), "guilds.commands.motd.no-line");
                    return;
                }
                line = setArgs[1].trim();
                motd.set(number - 1, line);
            }

            // Only the confirmation shows the text with colour codes applied; the line is stored
            // as the player typed it.
            send(player, map.add("number", number).add("text", CC.color(line)), "guilds.commands.motd.set-line");
        }

        // The editor and the time are recorded for every change, clear included, and then saved
        // and synced.
        settings.setMotd(motd);
        settings.setMotdLastEditorUuid(player.getUniqueId());
        settings.setMotdLastEdit(System.currentTimeMillis());
        guild.saveGuild();
        guild.sync();
    }

    /**
     * Without an argument the link is shown; "reset" removes it and anything else becomes the link.
     */
    @SubCommand(value = "discord", executor = CommandExecutor.PLAYER)
    public void discord(@Sender Player player, String[] args) {
        Guild guild = guildOf(player);
        if (guild == null) return;

        GuildPlayer member = guild.getMember(player);
        String link = String.join(" ", args).trim();

        if (link.isEmpty()) {
            // The help for changing the link is shown only to members who could change it.
            // Everyone else gets an empty string in {editmsg-or-null}.
            String edit = member.hasPermission(PermissionsEnum.DISCORD) ? text("guilds.commands.discord.change-link-help") : "";
            send(player, GuildUtils.placeholders(guild, player)
                    .add("link", guild.getSettings().getEffectiveDiscordLink())
                    .add("editmsg-or-null", edit), "guilds.commands.discord.message");
            return;
        }

        // Viewing needs no permission, but changing or resetting the link needs DISCORD.
        if (!allowed(player, guild, PermissionsEnum.DISCORD)) return;

        // "reset" in any case stores null. Any other text is stored exactly as joined from the
        // arguments.
        guild.getSettings().setDiscordLink(link.equalsIgnoreCase("reset") ? null : link);
        guild.saveGuild();
        guild.sync();

        broadcast(guild, GuildUtils.placeholders(guild, player), "guilds.commands.discord.success");
    }

    /**
     * shown <true|false> (finder-options), description <text> and games (settings).
     */
    @SubCommand(value = "settings", executor = CommandExecutor.PLAYER)
    public void settings(@Sender Player player, @Text String args) {
        Guild guild = guildOf(player);
        if (guild == null) return;

        // For example, "description Best guild ever" gives the setting "description" and the value
        // "Best guild ever". A lone "shown" gives an empty value.
        String[] parts = args.trim().split(" ", 2);
        String setting = parts[0].toLowerCase();
        String value = parts.length < 2 ? "" : parts[1].trim();
        PlaceholderMap map = GuildUtils.placeholders(guild, player);

        switch (setting) {
            case "shown":
                // Each setting checks its own permission: shown needs FINDER, while description
                // and games need SETTINGS.
                if (!allowed(player, guild, PermissionsEnum.FINDER)) return;
                if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
                    send(player, map.add("value", value), "guilds.commands.settings.shown.error");
                    return;
                }

                // Only "true" or "false", in any case, reach this line, so the parse cannot fall
                // back to false on other input.
                boolean shown = Boolean.parseBoolean(value.toLowerCase());
                guild.getSettings().setShown(shown);
                guild.saveGuild();
                guild.sync();

                // The language key ends in shown.true or shown.false, following the new state.
                broadcast(guild, map, "guilds.commands.settings.shown." + shown);
                return;
            case "description":
                if (!allowed(player, guild, PermissionsEnum.SETTINGS)) return;
                // An empty description leaves the switch and falls through to the usage text.
                if (value.isEmpty()) break;

                guild.getSettings().setDescription(value);
                guild.saveGuild();
                guild.sync();

                broadcast(guild, map.add("message", value), "guilds.commands.settings.description.success");
                return;
            case "games":
                if (!allowed(player, guild, PermissionsEnum.SETTINGS)) return;

                new GamesMenu(player).open();
                return;
        }

        // Reached for an unknown setting and for an empty description.
        send(player, map, "guilds.commands.settings.use");
    }

    @SubCommand(value = "tag", executor = CommandExecutor.PLAYER)
    public void tag(@Sender Player player, @Text String tag) {
        Guild guild = guildOf(player);
        if (guild == null || !allowed(player, guild, PermissionsEnum.TAG)) return;

        tag = tag.trim();
        // "reset" in any case removes the tag rather than becoming a tag.
        if (tag.equalsIgnoreCase("reset")) {
            guild.setTag(null);
            guild.saveGuild();
            guild.sync();

            broadcast(guild, GuildUtils.placeholders(guild, player), "guilds.commands.tag.reset-success");
            return;
        }

        // The length is measured after trimming. With a limit of 4, "ABCDE" is refused and
        // {length} shows 4.
        if (tag.length() > guild.getMaxTagLength()) {
            player.sendMessage(text("guilds.commands.tag.tag-length-more-than-limit")
                    .replace("{length}", String.valueOf(guild.getMaxTagLength())));
            return;
        }

        // String.matches must match the whole tag, so one character outside the allowed set is
        // enough to refuse it.
        if (!tag.matches(guild.getTagCharsRegex())) {
            player.sendMessage(text("guilds.commands.tag.tag-with-prohibited-chars"));
            return;
        }

        guild.setTag(tag);
        guild.saveGuild();
        guild.sync();

        // {tag} shows the new tag in the guild's tag format and colour.
        PlaceholderMap map = GuildUtils.placeholders(guild, player);
        // {tag} is rewritten before the map parses each line, so the map fills it with the tag
        // already formatted.
        for (String line : LANGUAGE.getList("guilds.commands.tag.success"))
            guild.broadcast(map.parse(line.replace("{tag}", "{guildTagFormatted}")));
    }

    /**
     * Without a colour, or with one the guild has not unlocked, the unlocked colours are listed as
     * clickable lines.
     */
    @SubCommand(value = "tagcolor", executor = CommandExecutor.PLAYER)
    public void tagColor(@Sender Player player, String[] color) {
        Guild guild = guildOf(player);
        if (guild == null) return;

        // Without a tag there is nothing to colour, and this is checked before the TAG permission.
        if (guild.getTag() == null) {
            player.sendMessage(text("guilds.commands.tagcolor.no-tag"));
            return;
        }

        if (!allowed(player, guild, PermissionsEnum.TAG)) return;

        // The unlocked list supplies the names that are compared with the enum name and placed in
        // the click command.
        List<String> unlocked = guild.getTagList(2, player);
        // Only the first word is read. A name getByName does not know gives null, which lists the
        // colours instead of failing.
        TagColorEnum tagColor = color.length == 0 ? null : TagColorEnum.getByName(color[0]);

        if (tagColor == null || !unlocked.contains(tagColor.name())) {
            PlaceholderMap map = GuildUtils.placeholders(guild, player);
            send(player, map, "guilds.commands.tagcolor.use.above");

            // This second list is read with the same index as unlocked and gives the text shown
            // for each entry.
            List<String> names = guild.getTagList(3, player);
            for (int i = 0; i < unlocked.size(); i++) {
                String name = CC.color(names.get(i));
                // Each line runs /guild tagcolor <name> when clicked, which comes back into this
                // method with an unlocked colour.
                player.spigot().sendMessage(CC.getClickableMessage(
                        name,
                        text("guilds.commands.tagcolor.tag-hover").replace("{color}", name),
                        "/guild tagcolor " + unlocked.get(i),
                        ClickEvent.Action.RUN_COMMAND));
            }

            send(player, map, "guilds.commands.tagcolor.use.bottom");
            return;
        }

        guild.setTagColor(tagColor);
        guild.saveGuild();
        guild.sync();

        broadcast(guild, GuildUtils.placeholders(guild, player), "guilds.commands.tagcolor.success");
    }

    @SubCommand(value = "rename", executor = CommandExecutor.PLAYER)
    public void rename(@Sender Player player, String name) {
        Guild guild = guildOf(player);
        if (guild == null || !allowed(player, guild, PermissionsEnum.MODIFY_NAME)) return;

        // The guild itself is passed as own, so a name that resolves to this same guild passes the
        // check for names already in use.
        if (!checkName(player, name, guild)) return;

        guild.setName(name);
        guild.saveGuild();
        guild.sync();

        broadcast(guild, GuildUtils.placeholders(guild, player), "guilds.commands.rename.success");
    }

    /*
     * Chat
     */

    @SubCommand(value = "chat", executor = CommandExecutor.PLAYER)
    public void chat(@Sender Player player, @Text String message) {
        // Same handling as /guildchat: mute, slow mode, format and admin spy.
        player.performCommand("guildchat " + message);
    }

    @SubCommand(value = "officerchat", executor = CommandExecutor.PLAYER)
    public void officerChat(@Sender Player player, @Text String message) {
        Guild guild = guildOf(player);
        if (guild == null || !allowed(player, guild, PermissionsEnum.CHAT)) return;

        // {message} is placed into the format before the map parses the line. The rank
        // placeholders come from the sender's own rank.
        String line = GuildUtils.placeholders(guild, guild.getMember(player).getGuildRank(), player)
                .parse(text("guilds.settings.officer-chat.format").replace("{message}", message));

        // The line goes to every member whose rank holds CHAT, the sender included, since allowed
        // has already confirmed theirs.
        guild.getMembers().stream()
                .filter(m -> m.hasPermission(PermissionsEnum.CHAT))
                .forEach(m -> m.sendMessage(line));
    }

    /**
     * toggle = true hides guild chat from this member.
     */
    @SubCommand(value = "toggle", executor = CommandExecutor.PLAYER)
    public void toggle(@Sender Player player) {
        Guild guild = guildOf(player);
        if (guild == null) return;

        GuildPlayer member = guild.getMember(player);
        // The flip is saved for this member alone with savePlayer, then synced.
        member.setToggle(!member.isToggle());
        guild.savePlayer(member);
        guild.sync();

        // The key follows the new state: toggle true picks "disabled", because guild chat is then
        // hidden.
        send(player, GuildUtils.placeholders(guild, player), "guilds.commands.toggle." + (member.isToggle() ? "disabled" : "enabled"));
    }

    /**
     * notifications = true skips this member in join/leave notices (Guild.runJoinEvent).
     */
    @SubCommand(value = "notifications", executor = CommandExecutor.PLAYER)
    public void notifications(@Sender Player player) {
        Guild guild = guildOf(player);
        if (guild == null) return;

        GuildPlayer member = guild.getMember(player);
        // notifications true picks the "disabled" text, matching the class comment that true skips
        // this member.
        member.setNotifications(!member.isNotifications());
        guild.savePlayer(member);
        guild.sync();

        send(player, GuildUtils.placeholders(guild, player), "guilds.commands.notifications." + (member.isNotifications() ? "disabled" : "enabled"));
    }

    @SubCommand(value = "onlinemode", executor = CommandExecutor.PLAYER)
    public void onlineMode(@Sender Player player) {
        Guild guild = guildOf(player);
        if (guild == null || !allowed(player, guild, PermissionsEnum.SETTINGS)) return;

        GuildSettings settings = guild.getSettings();
        // This setting decides whether /guild members leaves out offline members.
        settings.setOnlineMode(!settings.isOnlineMode());
        guild.saveGuild();
        guild.sync();

        send(player, GuildUtils.placeholders(guild, player), "guilds.commands.onlinemode." + (settings.isOnlineMode() ? "enabled" : "disabled"));
    }

    @SubCommand(value = "slow", executor = CommandExecutor.PLAYER)
    public void slow(@Sender Player player) {
        Guild guild = guildOf(player);
        if (guild == null || !allowed(player, guild, PermissionsEnum.SETTINGS)) return;

        GuildSettings settings = guild.getSettings();
        settings.setSlowMode(!settings.isSlowMode());
        guild.saveGuild();
        guild.sync();

        // {chat-cooldown} is filled from guild-chat.mute-time before the map parses the text, and
        // the result goes to the whole guild.
        guild.broadcast(GuildUtils.placeholders(guild, player).parse(
                text("guilds.commands.slow." + (settings.isSlowMode() ? "enabled" : "disabled"))
                        .replace("{chat-cooldown}", String.valueOf(CONFIG.getInt("guilds.settings.guild-chat.mute-time")))));
    }

    /**
     * The target is a member name or "everyone" (every member but the sender); the end time is
     * stored as now + the given duration.
     */
    @SubCommand(value = "mute", executor = CommandExecutor.PLAYER)
    public void mute(@Sender Player player, String target, String time) {
        Guild guild = guildOf(player);
        if (guild == null || !allowed(player, guild, PermissionsEnum.MUTE)) return;

        // Any duration under 1 ms is refused with the usage text.
        long millis = TimeUtil.millisFromTimeString(time);
        if (millis < 1) {
            player.sendMessage(text("guilds.commands.mute.use"));
            return;
        }

        // The end is an absolute time in epoch milliseconds. For example, a now of 1,000,000 plus
        // 600,000 gives 1,600,000, and isMuted is later compared against it.
        long end = System.currentTimeMillis() + millis;
        PlaceholderMap map = GuildUtils.placeholders(guild, player)
                .add("time", TimeUtil.timeStringFromMillis(millis));

        if (target.equalsIgnoreCase("everyone")) {
            // Every member but the sender is muted, and this branch does not compare ranks the way
            // the single-target path does.
            guild.getMembers().stream()
                    .filter(m -> !m.getUuid().equals(player.getUniqueId()))
                    .forEach(m -> m.setMuteTime(end));
            guild.savePlayers();
            guild.sync();

            broadcast(guild, map, "guilds.commands.mute.success-everyone");
            return;
        }

        // The typed name is turned into an OfflinePlayer first, so findMember can try the UUID
        // before the name.
        GuildPlayer member = findMember(guild, GuildUtils.getOfflinePlayerByName(target));
        if (member == null) {
            player.sendMessage(text("guilds.commands.mute.use"));
            return;
        }

        // As with kick, a member cannot mute themselves, the master, or anyone of equal or higher
        // priority.
        if (!outranks(guild.getMember(player), member)) {
            player.sendMessage(text("guilds.message.no-rank"));
            return;
        }

        member.setMuteTime(end);
        guild.savePlayer(member);
        guild.sync();

        broadcast(guild, map.add("playerTarget", GuildUtils.getPlayerName(member.getUuid())), "guilds.commands.mute.success-player");
    }

    @SubCommand(value = "unmute", executor = CommandExecutor.PLAYER)
    public void unmute(@Sender Player player, String target) {
        Guild guild = guildOf(player);
        if (guild == null || !allowed(player, guild, PermissionsEnum.MUTE)) return;

        if (target.equalsIgnoreCase("everyone")) {
            // A mute time of 0 clears everyone, the sender included, and no ranks are compared.
            guild.getMembers().forEach(m -> m.setMuteTime(0));
            guild.savePlayers();
            guild.sync();

            broadcast(guild, GuildUtils.placeholders(guild, player), "guilds.commands.unmute.success-everyone");
            return;
        }

        GuildPlayer member = findMember(guild, GuildUtils.getOfflinePlayerByName(target));
        if (member == null) {
            player.sendMessage(text("guilds.commands.unmute.use"));
            return;
        }

        // A stored end time that has passed counts as not muted.
        if (!member.isMuted() || member.getMuteTime() < System.currentTimeMillis()) {
            // The placeholders describe the target, so the message can name who is not muted.
            send(player, GuildUtils.placeholders(guild, member.getOfflinePlayer()), "guilds.commands.unmute.not-muted");
            return;
        }

        // Zero is the value used for an unmuted member, the same one the everyone branch writes.
        member.setMuteTime(0);
        guild.savePlayer(member);
        guild.sync();

        broadcast(guild, GuildUtils.placeholders(guild, player)
                .add("playerTarget", GuildUtils.getPlayerName(member.getUuid())), "guilds.commands.unmute.success-player");
    }

    /**
     * Runs guild-party.party-command as the sender for every other online member.
     */
    @SubCommand(value = "party", executor = CommandExecutor.PLAYER)
    public void party(@Sender Player player) {
        Guild guild = guildOf(player);
        if (guild == null || !allowed(player, guild, PermissionsEnum.PARTY)) return;

        String command = CONFIG.getString("guilds.settings.guild-party.party-command");
        // performCommand takes a command without its slash. For example, "/party invite {player}"
        // becomes "party invite Steve" for a member named Steve.
        if (command.startsWith("/")) command = command.substring(1);

        for (GuildPlayer member : guild.getMembers()) {
            // The sender is skipped, so the command never targets the player running it.
            if (member.getUuid().equals(player.getUniqueId())) continue;

            String name = member.getOfflinePlayer().getName();
            // A member counts as online when they are on this server or, in proxy mode only, on
            // the proxy's list of online names.
            boolean online = member.getOnlinePlayer() != null
                    || Guilds.get().isProxy() && GuildsManager.getOnlinePlayers().contains(name);
            // The command runs as the sender, so whatever it checks applies to the sender and not
            // to the member.
            if (online) player.performCommand(command.replace("{player}", name));
        }
    }

    /*
     * Not available yet: their language blocks hold only help texts.
     */

    @SubCommand(value = "history", executor = CommandExecutor.PLAYER)
    public void history(@Sender Player player) {
        // Answers only with command-not-available and reads no guild state; the four commands
        // below do the same.
        player.sendMessage(text("guilds.message.command-not-available"));
    }

    @SubCommand(value = "log", executor = CommandExecutor.PLAYER)
    public void log(@Sender Player player) {
        player.sendMessage(text("guilds.message.command-not-available"));
    }

    @SubCommand(value = "member", executor = CommandExecutor.PLAYER)
    public void member(@Sender Player player) {
        player.sendMessage(text("guilds.message.command-not-available"));
    }

    @SubCommand(value = "mypermissions", executor = CommandExecutor.PLAYER)
    public void myPermissions(@Sender Player player) {
        player.sendMessage(text("guilds.message.command-not-available"));
    }

    @SubCommand(value = "top", executor = CommandExecutor.PLAYER)
    public void top(@Sender Player player) {
        player.sendMessage(text("guilds.message.command-not-available"));
    }

    /*
     * Helpers
     */

    private static String text(String path) {
        // Returns one string; send and broadcast read the list form of a key instead.
        return LANGUAGE.getString(path);
    }

    private static void send(CommandSender sender, PlaceholderMap map, String path) {
        // Each parsed line becomes its own chat message to the sender.
        map.parse(LANGUAGE.getList(path)).forEach(sender::sendMessage);
    }

    private static void broadcast(Guild guild, PlaceholderMap map, String path) {
        // Each parsed line goes to the guild separately, in the order of the list.
        map.parse(LANGUAGE.getList(path)).forEach(guild::broadcast);
    }

    /**
     * The sender's guild, or null after telling them they have none.
     */
    private static Guild guildOf(Player player) {
        // A guild that does not list the player as a member counts as none. Callers can therefore
        // use getMember(player) without a null check once this has returned a guild.
        Guild guild = GuildsManager.getByPlayer(player);
        if (guild == null || guild.getMember(player) == null) {
            player.sendMessage(text("guilds.message.not-in-guild"));
            return null;
        }
        return guild;
    }

    /**
     * Whether the sender's rank holds the permission; tells them no-rank when it doesn't.
     */
    private static boolean allowed(Player player, Guild guild, PermissionsEnum permission) {
        // Must be called after guildOf has returned a guild, because getMember(player) is used
        // without a null check.
        if (guild.getMember(player).hasPermission(permission)) return true;
        player.sendMessage(text("guilds.message.no-rank"));
        return false;
    }

    /**
     * The member is looked up by UUID, then by name ignoring case (offline UUIDs follow the typed
     * case of a name).
     */
    private static GuildPlayer findMember(Guild guild, OfflinePlayer target) {
        // A null target gives null, which notInYourGuild then reports as player-not-found.
        if (target == null) return null;
        GuildPlayer member = guild.getMember(target.getUniqueId());
        // Without a name there is nothing left to try, so only the result of the UUID lookup is
        // returned.
        if (member != null || target.getName() == null) return member;

        // For example, typing "steve" can give an offline UUID that differs from that of the
        // stored member "Steve", and the name comparison that ignores case still finds them.
        return guild.getMembers().stream()
                .filter(m -> target.getName().equalsIgnoreCase(m.getOfflinePlayer().getName()))
                .findAny().orElse(null);
    }

    /**
     * Nobody acts on the master; below it a rank acts only on lower-priority ranks.
     */
    private static boolean outranks(GuildPlayer actor, GuildPlayer target) {
        GuildRank actorRank = actor.getGuildRank();
        GuildRank targetRank = target.getGuildRank();
        // A member with no rank cannot act on anyone, and nobody acts on themselves.
        if (actorRank == null || actor.getUuid().equals(target.getUuid())) return false;
        // A target with no rank can be acted on by any member who has one.
        if (targetRank == null) return true;
        if (targetRank.isMasterRank()) return false;

        // For example, an actor with priority 3 outranks a target with priority 2, but not one
        // with priority 3. The master outranks everyone except another master.
        return actorRank.isMasterRank() || actorRank.getPriority() > targetRank.getPriority();
    }

    private static void notInYourGuild(Player player, Guild guild, OfflinePlayer target, String command) {
        // A target with no name is reported as not found, rather than named in the text for a
        // player outside the guild.
        if (target == null || target.getName() == null) {
            player.sendMessage(text("guilds.message.player-not-found"));
            return;
        }
        // The language key follows the command name, for example
        // guilds.commands.kick.not-in-your-guild.
        send(player, GuildUtils.placeholders(guild, target), "guilds.commands." + command + ".not-in-your-guild");
    }

    /**
     * Checks a new guild name: length, allowed characters, and not used by another guild.
     */
    private static boolean checkName(Player player, String name, Guild own) {
        // For example, with a limit of 16, a name of 17 characters is refused and {limit} shows
        // 16.
        int limit = CONFIG.getInt("guilds.settings.guild-name.max-name-length");
        if (name.length() > limit) {
            player.sendMessage(text("guilds.commands.create.name-length-more-than-limit")
                    .replace("{limit}", String.valueOf(limit)));
            return false;
        }

        // The whole name must match the configured regex, not just part of it.
        if (!name.matches(CONFIG.getString("guilds.settings.guild-name.chars"))) {
            player.sendMessage(text("guilds.commands.create.name-with-prohibited-chars"));
            return false;
        }

        Guild existing = GuildsManager.getByName(name);
        // The comparison is by reference, so only the exact Guild object passed as own is allowed
        // to hold the name already.
        if (existing != null && existing != own) {
            player.sendMessage(text("guilds.commands.create.already-exists").replace("{guildName}", name));
            return false;
        }

        return true;
    }

    /**
     * Adds the player (accept or join), drops their invite and tells the guild.
     */
    private static void joinGuild(Player player, Guild guild, String command) {
        // The invite is dropped first so it cannot be used twice, and the expiry timer then finds
        // nothing to remove.
        guild.getInvites().remove(player.getUniqueId());
        // Saves the players and syncs the guild.
        guild.addMember(player.getUniqueId());

        // A null member after addMember means the add did not take effect, and only the generic
        // error is shown.
        if (guild.getMember(player) == null) {
            player.sendMessage(text("guilds.message.error"));
            return;
        }

        PlaceholderMap map = GuildUtils.placeholders(guild, player);
        map.parse(LANGUAGE.getList("guilds.commands." + command + ".joined-broadcast"))
                .forEach(line -> guild.broadcast(line, player));
        send(player, map, "guilds.commands." + command + ".joined-player");
    }

    /**
     * Moves the member to the new rank; a demotion first fires GuildDemoteEvent, which may cancel
     * it (the cancelling listener tells the player why).
     */
    private static void changeRank(Guild guild, Player player, GuildPlayer member, GuildRank oldRank, GuildRank newRank, String command) {
        // Only demotions fire the event, and a true result, meaning cancelled, stops the change
        // before anything is saved.
        if (command.equals("demote") && Events.call(new GuildDemoteEvent(guild, member, oldRank, newRank))) return;

        // The rank is stored by its UUID on the member, saved for that member alone, then synced.
        member.setRankUuid(newRank.getUuid());
        guild.savePlayer(member);
        guild.sync();

        PlaceholderMap map = GuildUtils.placeholders(guild, player)
                .add("playerTarget", GuildUtils.getPlayerName(member.getUuid()))
                .add("oldRank", oldRank == null ? text("guilds.message.none") : oldRank.getDisplayName())
                .add("newRank", newRank.getDisplayName());
        broadcast(guild, map, "guilds.commands." + command + ".success");
    }

}
