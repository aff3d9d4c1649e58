/*
 * Holds one guild's in-memory state (identity, tag, level, settings, quest, leader, members,
 * ranks, invites and cooldowns) and the operations that change it, format it for chat or send it
 * to players. Changes to members and ranks follow one pattern: mutate the lists, persist through
 * the guilds database, then call sync so that under a proxy setup other servers receive the new
 * state through Redis messaging. Ranks are kept sorted by ascending priority, and the
 * previous/next rank lookups depend on that order. Tag rules are derived from the levels config by
 * scanning every level at or below the guild's current level.
 */
package me.ixvatec.guilds.bukkit.api.objects;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.enums.LevelRewardEnum;
import me.ixvatec.guilds.bukkit.api.enums.TagColorEnum;
import me.ixvatec.guilds.bukkit.backend.redis.Messaging;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.bukkit.utils.GuildUtils;
import me.ixvatec.guilds.libs.utils.bukkit.bukkit.BukkitUtils;
import me.ixvatec.guilds.libs.utils.bukkit.bukkit.PlaceholderMap;
import me.ixvatec.guilds.libs.utils.bukkit.chat.CC;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;
import me.ixvatec.guilds.libs.utils.bukkit.task.Tasks;
import me.ixvatec.guilds.libs.utils.common.number.NumberUtil;
import me.ixvatec.guilds.libs.utils.common.string.StringUtil;
import me.ixvatec.guilds.libs.utils.redis.json.JsonBuilder;
import me.ixvatec.guilds.shared.redis.MessageType;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class Guild {

    /*
     * Guild info
     */
    private final UUID uuid;
    private String name;
    private String tag;
    private TagColorEnum tagColor;
    /**
     * Final and built in the constructor from this guild's uuid plus the stored level and xp, so
     * level and xp are not replaced later, only changed inside the GuildLevel.
     */
    private final GuildLevel level;
    private GuildSettings settings;
    private GuildQuest quest;

    /*
     * Players info
     */
    private UUID leaderUuid;
    private List<GuildPlayer> members;
    private List<GuildRank> ranks;
    /**
     * Start empty on every construction because the constructor takes no values for them.
     */
    private List<UUID> invites = new ArrayList<>();
    private Map<UUID, Long> cooldowns = new HashMap<>();

    /*
     * Others info
     */
    public static int MAX_MEMBERS = Guilds.get().getConfig().getInt("guilds.settings.guild-players.max-members");
    public static ConfigManager CONFIG = Guilds.get().getMainConfig();
    public static ConfigManager LANGUAGE = Guilds.get().getLanguage();


    public Guild(UUID uuid, String name, String tag, TagColorEnum tagColor, int level, int xp, GuildSettings settings, GuildQuest quest, GuildPlayer leader, List<GuildPlayer> members, List<GuildRank> ranks) {
        this.uuid = uuid;
        this.name = name;
        this.tag = tag;
        this.tagColor = tagColor;

        //Level data
        this.level = new GuildLevel(uuid, level, xp);
        // Derived level data is refreshed at once, so level rewards such as the double-coins
        // chance hold for the stored level straight after loading.
        this.level.updateAll().updateLevel();

        this.settings = settings;
        this.quest = quest;

        // A null leader leaves leaderUuid null. The leader object is not added to members here, so
        // the members list passed in must already contain it for getLeader to find it.
        if (leader != null) this.leaderUuid = leader.getUuid();
        this.members = members;
        this.ranks = ranks;
        // Ranks may be null here; sortRanks skips a null list.
        this.sortRanks();
    }

    /*
     * Database utils
     */

    public void saveRanks() {
        Guilds.get().getGuildsDatabase().saveRanks(this);
    }

    public void savePlayers() {
        Guilds.get().getGuildsDatabase().savePlayers(this);
    }

    public void savePlayer(GuildPlayer member) {
        Guilds.get().getGuildsDatabase().savePlayer(this, member);
    }

    public void saveGuild() {
        Guilds.get().getGuildsDatabase().saveGuild(this);
    }

    public void saveAll() {
        Guilds.get().getGuildsDatabase().saveAll(this);
    }

    /*
     * Utils
     */
    public void destroy() {
        GuildsManager.getGuilds().remove(this);
    }

    public void addMember(UUID playerUuid) {
        // The player is reloaded from the database instead of being built here, so a player
        // already holding a rank keeps it. Otherwise the default rank is used, which requires the
        // guild to have one. Duplicates and isFull are not checked in this method.
        GuildPlayer member = Guilds.get().getGuildsDatabase().loadPlayer(playerUuid);
        if (member == null) return;
        if (member.getGuildRank() == null) member.setRankUuid(this.getDefaultRank().getUuid());
        member.setJoin(System.currentTimeMillis());

        this.members.add(member);
        Guilds.get().debug("Player " + playerUuid + " added to guild " + this.uuid);
        // The member list is persisted before sync, so other servers are told about the change
        // only after it is stored.
        this.savePlayers();
        this.sync();
    }

    public void removeMember(UUID playerUuid) {
        // Unknown players are ignored. leaderUuid is not cleared even when the removed member is
        // the leader.
        GuildPlayer member = this.getMember(playerUuid);
        if (member == null) return;
        this.members.remove(member);
        this.savePlayers();
        this.sync();
    }

    public void addLeader(UUID playerUuid) {
        GuildPlayer member = Guilds.get().getGuildsDatabase().loadPlayer(playerUuid);
        if (member == null) return;

        this.leaderUuid = playerUuid;
        // The new leader always receives the master rank, replacing any rank loaded from the
        // database; a master rank must therefore exist.
        member.setRankUuid(this.getMasterRank().getUuid());
        member.setJoin(System.currentTimeMillis());
        this.members.add(member);
        Guilds.get().debug("Leader " + playerUuid + " added to guild " + this.uuid);
        this.savePlayers();
        this.sync();
    }

    public GuildPlayer getMember(UUID memberUuid) {
        // Matches on uuid; null when the player is not a member, including when memberUuid is
        // null.
        return this.members.stream().filter(m -> m.getUuid().equals(memberUuid)).findAny().orElse(null);
    }

    public GuildPlayer getMember(Player player) {
        return this.getMember(player.getUniqueId());
    }

    public List<GuildPlayer> getOnlineMembers() {
        // Online means a resolved player object that also reports isOnline; getOfflineMembers uses
        // the exact negation, so together they split members with no overlap.
        return this.members.stream().filter(m -> m.getOnlinePlayer() != null && m.getOnlinePlayer().isOnline()).collect(Collectors.toList());
    }

    public List<GuildPlayer> getOfflineMembers() {
        return this.members.stream().filter(m -> m.getOnlinePlayer() == null || !m.getOnlinePlayer().isOnline()).collect(Collectors.toList());
    }

    public GuildPlayer getLeader() {
        // Returns null when leaderUuid is unset or the leader has left the members list.
        return this.getMember(this.leaderUuid);
    }

    public boolean isMember(UUID playerUUID) {
        return this.members.stream().anyMatch(m -> m.getUuid().equals(playerUUID));
    }

    public GuildRank getRank(String rankName) {
        // Exact, case-sensitive name match. createRank stores names lowercased with spaces
        // removed, so a lookup with other casing misses those ranks.
        return ranks.stream().filter(r -> r.getName().equals(rankName)).findAny().orElse(null);
    }

    public GuildRank getRank(UUID rankUuid) {
        return ranks.stream().filter(r -> r.getUuid().equals(rankUuid)).findAny().orElse(null);
    }

    public GuildRank getDefaultRank() {
        return ranks.stream().filter(GuildRank::isDefaultRank).findAny().orElse(null);
    }

    public GuildRank getMasterRank() {
        return ranks.stream().filter(GuildRank::isMasterRank).findAny().orElse(null);
    }

    public GuildRank getPreviousRank(GuildRank rank) {
        // Relies on ascending priority order: previous is one step lower in priority. The rank
        // must be in the list and not first, otherwise the computed index is out of range and get
        // throws.
        this.sortRanks();
        return ranks.get(ranks.indexOf(rank) - 1);
    }

    public GuildRank getNextRank(GuildRank rank) {
        this.sortRanks();
        // Mirror of getPreviousRank; the rank must not be the last one.
        return ranks.get(ranks.indexOf(rank) + 1);
    }

    public boolean isFull(){
        // Reads the limit through CONFIG on each call rather than using MAX_MEMBERS, so a size
        // equal to the limit already counts as full.
        return this.members.size() >= CONFIG.getInt("guilds.settings.guild-players.max-members");
    }

    /*
     * Messages formatter
     */

    public String getFormattedRankMembers(GuildRank rank, boolean onlineMode) {
        String symbol = CONFIG.getString("guilds.settings.guild-players.online-offline-symbol");
        List<String> list = new ArrayList<>();
        for (GuildPlayer member : members) {
            // Every member needs a non-null rank here, since equals is called on it.
            if (!member.getGuildRank().equals(rank)) continue;
            boolean online = member.getOnlinePlayer() != null && member.getOnlinePlayer().isOnline();
            if (onlineMode && !online) continue;
            String color = (online ? "§a" : "§c");
            list.add("§7" + GuildUtils.getPlayerName(member.getUuid()) + " " + color + symbol);
        }

        // list.toString() yields "[§7A §a*, §7B §c*]"; dropping the first and last character
        // removes the brackets and removing commas leaves "§7A §a* §7B §c*". Any comma inside a
        // name or the symbol is removed as well. An empty list gives "[]", which becomes an empty
        // string.
        return list.toString().substring(1, list.toString().length() - 1)
                .replace(",", "");
    }

    /*
     * Guild tag utils
     */
    public String getFixedTag() {
        if (tag == null) return LANGUAGE.getString("guilds.message.none");
        // A null tag shows the language "none" text, and that text is never uppercased.
        return (CONFIG.getBoolean("guilds.settings.guild-tag.uppercase")) ? tag.toUpperCase() : tag;
    }

    public List<String> getTagList(int type, Player player) {
        return this.getTagList(type, player, string -> true);
    }

    public List<String> getTagList(int type, Player player, Function<String, Boolean> filter) {
        List<String> tagList = new ArrayList<>();
        List<String> tagsLevel = new ArrayList<>();
        ConfigManager levels = Guilds.get().getLevelsConfig();

        for (String key : levels.getKeys("levels")) {
            // Level keys must contain a hyphen followed by the number, e.g. "level-5" gives 5;
            // only levels the guild has reached count.
            int lvl = Integer.parseInt(key.split("-")[1]);
            if (this.level.getLevel() < lvl) continue;
            for (String reward : Guilds.get().getLevelsConfig().getList("levels." + key + ".rewards")) {
                if (!reward.startsWith("tag")) continue;
                // A reward such as "tag:RED" unlocks the id RED; the part after the first colon is
                // the id.
                tagsLevel.add(reward.split(":")[1]);
            }
        }

        // Config entries are read as "id:color:name". An entry is kept only when it passes the
        // filter and its id was unlocked by a level reached, e.g. "RED:§c:Red" after the reward
        // "tag:RED".
        for (String rawTag : CONFIG.getList("guilds.settings.guild-tag.tag")) {
            if (!filter.apply(rawTag)) continue;
            String[] args = rawTag.split(":");
            if (tagsLevel.stream().noneMatch(s -> s.equals(args[0]))) continue;
            // Type 1 gives the color plus "[tag]", type 2 the id, type 3 the color plus the
            // display name; any other type adds nothing for that entry.
            switch (type) {
                case 1:
                    tagList.add(args[1] + "[" + this.tag + "]");
                    break;

                case 2:
                    tagList.add(args[0]);
                    break;

                case 3:
                    tagList.add(args[1] + args[2]);
                    break;
            }
        }

        // The orange tag depends on a permission instead of on level, and is appended after all
        // level-unlocked tags in the same three formats.
        if (player != null && player.hasPermission(CONFIG.getString("guilds.permissions.orange-tag"))) {
            switch (type) {
                case 1:
                    tagList.add("§6[" + this.tag + "]");
                    break;

                case 2:
                    tagList.add("ORANGE");
                    break;

                case 3:
                    tagList.add("§6Orange");
                    break;
            }
        }

        return tagList;
    }


    public int getMaxTagLength() {
        ConfigManager levels = Guilds.get().getLevelsConfig();

        int defaultTagLength = CONFIG.getInt("guilds.settings.guild-tag.default-max-length");
        int maxLength = defaultTagLength;

        // Keys are visited in the order getKeys returns them, and each matching reward overwrites
        // maxLength, so the last one reached wins rather than the largest. With rewards
        // "tag-length:6" then "tag-length:4", the result is 4.
        for (String key : levels.getKeys("levels")) {
            int lvl = Integer.parseInt(key.split("-")[1]);
            if (this.level.getLevel() < lvl) continue;
            for (String reward : Guilds.get().getLevelsConfig().getList("levels." + key + ".rewards")) {
                String[] args = reward.split(":");
                if (args[0].contains("tag-length")) maxLength = Integer.parseInt(args[1]);
            }
        }

        return maxLength;
    }

    public String getTagCharsRegex(){
        ConfigManager levels = Guilds.get().getLevelsConfig();
        StringBuilder chars = new StringBuilder();

        for (String key : levels.getKeys("levels")) {
            int lvl = Integer.parseInt(key.split("-")[1]);
            if (this.level.getLevel() < lvl) continue;
            for (String reward : Guilds.get().getLevelsConfig().getList("levels." + key + ".rewards")) {
                String[] args = reward.split(":");
                // The whole reward is tested for "chars", and its comma-separated values are
                // joined without separators, e.g. "chars:_,." appends "_.".
                if (reward.contains("chars")) for (String s : args[1].split(",")) chars.append(s);
            }
        }

        // The extra characters are placed inside the bracket class exactly as written, so each one
        // is read with character-class syntax. The * lets an empty string match.
        return "^[a-zA-Z0-9" + chars + "]*$";
    }
    /*
     * Broadcasts
     */

    public void broadcast(String message) {
        members.forEach(p -> p.sendMessage(message));
    }

    public void broadcast(String message, GuildRank rank) {
        members.forEach(p -> {
            // Members with a null rank make equals throw here.
            if (p.getGuildRank().equals(rank)) p.sendMessage(message);
        });
    }

    public void broadcast(String message, Player player) {
        members.forEach(p -> {
            // Excludes the given player by name comparison, not by uuid.
            if (player.getName().equals(p.getOfflinePlayer().getName())) return;
            p.sendMessage(message);
        });
    }

    public void sendChatMessage(String message) {
        members.forEach(p -> {
            // Members whose toggle flag is set do not receive guild chat.
            if (!p.isToggle()) p.sendMessage(message);
        });
    }

    public void sendAdminSpyMessage(String rawMessage, GuildPlayer member) {
        if (!CONFIG.getBoolean("guilds.settings.guild-chat.admin-spy.enabled")) return;
        String format = LANGUAGE.getString("guilds.settings.guild-chat.admin-spy.format").replace("{message}", rawMessage);
        String message = GuildUtils.placeholders(this, member.getGuildRank(), member.getOnlinePlayer()).parse(format);

        // Under a proxy the formatted text is also published with the guild uuid so other servers
        // can show it; the local permission broadcast below runs in both cases.
        if (Guilds.get().isProxy())
            Guilds.get().getRedisManager().publish(MessageType.GUILD_SPY_MESSAGE, new JsonBuilder()
                    .add("guild", this.uuid.toString())
                    .add("message", message)
            );

        BukkitUtils.broadcast(message, CONFIG.getString("guilds.permissions.admin"));
    }

    /*
     * Ranks / Members utils
     */

    public void sortRanks(){
        // Sorts in place by ascending priority; getPreviousRank and getNextRank depend on this
        // order.
        if (this.ranks == null) return;
        ranks.sort(Comparator.comparingInt(GuildRank::getPriority));
    }

    public void createRank(String rankName) {
        // Names are normalised before registration, so "Vice Leader" becomes "viceleader".
        rankName = rankName.replace(" ", "").toLowerCase();
        UUID rankUuid = Guilds.get().getGuildsDatabase().registerRank(this.uuid,rankName, false);
        // A null uuid from registerRank ends the call with nothing added.
        if (rankUuid == null) return;
        GuildRank rank = Guilds.get().getGuildsDatabase().loadRank(uuid, rankUuid);

        this.ranks.add(rank);
        this.sortRanks();
        this.sync();
    }

    public void deleteRank(GuildRank rank) {
        this.members.forEach(m -> {
            // Only members holding the deleted rank are moved; members with no rank are left as
            // they are.
            if (m.getGuildRank() == null) return;
            if (!m.getGuildRank().equals(rank)) return;
            GuildRank newRank = this.getDefaultRank();
            if (newRank == null) {
                // Without a default rank, members fall back to the lowest-priority rank, found
                // from a sorted copy so the shared list is not reordered during the member loop.
                List<GuildRank> localRanks = new ArrayList<>(ranks);
                localRanks.sort(Comparator.comparingInt(GuildRank::getPriority));
                m.setRankUuid(localRanks.get(0).getUuid());
                return;
            }

            m.setRankUuid(newRank.getUuid());
        });

        // Ranks are saved after removal; the members' new rank uuids are set in memory only.
        this.ranks.remove(rank);
        this.saveRanks();
        this.sortRanks();
    }

    public void updateDefault(GuildRank newRank) {
        // Clears the default flag on one rank found as default before marking the new one, keeping
        // a single default when at most one existed before.
        this.ranks.stream().filter(GuildRank::isDefaultRank).findAny().ifPresent(r -> r.setDefaultRank(false));

        newRank.setDefaultRank(true);
        this.saveRanks();
        this.sortRanks();
        this.sync();
    }

    public void updateMaster(GuildRank newRank) {
        this.ranks.stream().filter(GuildRank::isMasterRank).findAny().ifPresent(r -> r.setMasterRank(false));
        newRank.setMasterRank(true);
        this.saveRanks();
        this.sortRanks();
        this.sync();
    }

    public void updateLeader(UUID playerUuid) {
        // The current leader first drops one rank below their present one in priority order, so
        // the leader's rank must not be the lowest.
        if (this.getLeader() != null) this.getLeader().setRankUuid(getPreviousRank(getLeader().getGuildRank()).getUuid());

        GuildPlayer member = this.getMember(playerUuid);
        if (member == null) return;

        // A master rank is required; the new leader receives it and becomes leaderUuid.
        member.setRankUuid(this.getMasterRank().getUuid());
        this.leaderUuid = member.getUuid();

        Guilds.get().debug("Leader updated to " + member.getUuid() + " for guild " + this.uuid);
        this.savePlayers();
        this.sync();
    }

    /*
     * Others
     */

    public void sync() {
        // Without a proxy there are no other servers, so nothing is published.
        if (Guilds.get().isProxy()) Messaging.updateGuild(this);
    }

    public void sendAcceptComponent(String sender, Player receiver) {
        // Guild placeholders are filled first, then {player} is replaced with the sender name;
        // each line runs "/guild accept" when clicked.
        for (String message : GuildUtils.placeholders(this).parse(LANGUAGE.getList("guilds.commands.invite.success-player"))) {
            String playerMessage = message.replace("{player}", sender);
            receiver.spigot().sendMessage(
                    CC.getClickableMessage(
                            playerMessage,
                            LANGUAGE.getString("guilds.commands.accept.click-hover-message"),
                            "/guild accept",
                            ClickEvent.Action.RUN_COMMAND
                    )
            );
        }
    }

    public void sendAcceptMessage(UUID senderUuid, UUID receiverUuid) {
        // Nothing is sent unless the inviter is online on this server.
        if (Bukkit.getPlayer(senderUuid) == null) return;
        Player receiver = Bukkit.getPlayer(receiverUuid);
        String senderName = GuildUtils.getPlayerName(senderUuid);

        // Under a proxy a receiver not on this server gets the invite through messaging; without a
        // proxy an absent receiver receives nothing.
        if (Guilds.get().isProxy() && receiver == null) {
            Messaging.sendInvite(this, senderName, receiverUuid);
        } else if (receiver != null && receiver.isOnline()) sendAcceptComponent(senderName, receiver);
    }

    public void runJoinEvent(UUID joined) {
        for (GuildPlayer member : this.getMembers()) {
            // Members whose notifications flag is true, the joining player and members without an
            // online player object are skipped.
            if (member.isNotifications()) continue;
            if (member.getUuid().equals(joined)) continue;
            if (member.getOnlinePlayer() == null) continue;
            member.sendMessage(
                    LANGUAGE.getString("guilds.settings.guild-join.format")
                            .replace("{player}",
                                    GuildUtils.getOfflineDisplayName(Bukkit.getOfflinePlayer(joined))
                            )
            );
        }

        GuildPlayer member = this.getMember(joined);
        if (member != null) {
            // A lastOnline of 0 marks the member as online now, and it is saved at once.
            member.setLastOnline(0L);
            this.savePlayer(member);
        }

        // The player is looked up again when the delayed task runs, so no MOTD is sent if they
        // left during the delay.
        Tasks.get().later(() -> {
            Player player = Bukkit.getPlayer(joined);
            if (player != null) this.sendMotd(player, false);
        }, CONFIG.getInt("guilds.settings.bungeecord.join-delay"));
    }

    public void runLeaveEvent(UUID left) {
        for (GuildPlayer member : this.getMembers()) {
            if (member.isNotifications()) continue;
            if (member.getUuid().equals(left)) continue;
            if (member.getOnlinePlayer() == null) continue;
            member.sendMessage(
                    LANGUAGE.getString("guilds.settings.guild-leave.format")
                            .replace("{player}",
                                    GuildUtils.getOfflineDisplayName(Bukkit.getOfflinePlayer(left))
                            )
            );
        }

        // Records the leave time in memory only; unlike runJoinEvent, no save follows.
        GuildPlayer member = this.getMember(left);
        if (member != null)
            member.setLastOnline(System.currentTimeMillis());
    }

    public void sendMembersListFormatted(CommandSender sender, boolean onlineMode) {
        String type = "guilds.commands." + (onlineMode ? "online" : "members") + ".";
        List<String> list = new ArrayList<>(LANGUAGE.getList(type + "above"));

        //Ordenación de todos los rangos
        List<GuildRank> rankList = new ArrayList<>(ranks);
        // A copy sorted by descending priority, so the highest-priority rank is listed first while
        // the shared list keeps its ascending order.
        rankList.sort((o1, o2) -> Integer.compare(o2.getPriority(), o1.getPriority()));

        //Iteración de todos los rangos
        for (GuildRank rank : rankList) {

            //Validación online-modo
            boolean rankEmpty = this.members.stream().noneMatch(p -> p.getGuildRank() != null && p.getGuildRank().getName().equals(rank.getName()) && (!onlineMode || p.getOnlinePlayer() != null));
            // Ranks are matched by name. In online mode any member with a resolved player object
            // counts, while getFormattedRankMembers also checks isOnline.
            if (rankEmpty) continue;

            //Miembros
            PlaceholderMap rankPlaceholders = GuildUtils.placeholders(this, rank).add("rankMembers", getFormattedRankMembers(rank, onlineMode));
            for (String rawLine : LANGUAGE.getList(type + "message-rank-part")) {
                // The rank title lines are picked by their raw text, before the placeholders are
                // filled.
                String line = rankPlaceholders.parse(rawLine);
                if (rawLine.contains("{rankDisplayName}") || rawLine.contains("{rankName}"))
                    line = StringUtil.getCenteredMessage(line);

                list.add(line);
            }

            // A blank line separates each listed rank block.
            list.add("");
        }

        for (String line : LANGUAGE.getList(type + "bottom")) list.add(line);
        // Guild placeholders run once more over the whole list, covering the above and bottom
        // lines as well as anything left in the rank lines.
        GuildUtils.placeholders(this).parse(list).forEach(sender::sendMessage);
    }

    public void sendMotd(CommandSender sender, boolean editor) {
        List<String> rawMotd = this.getSettings().getMotd();
        // With no MOTD lines, nothing is sent at all, not even the header.
        if (rawMotd == null || rawMotd.isEmpty()) return;

        List<String> message = new ArrayList<>(LANGUAGE.getList("guilds.motd.above"));

        for (int i = 0; i < rawMotd.size(); i++) {
            if (editor) {
                // Editor mode numbers lines from 1, e.g. the first stored line shows as 1.
                message.add(LANGUAGE.getString("guilds.motd.line-list")
                        .replace("{line-number}", String.valueOf((i + 1)))
                        .replace("{line-text}", CC.color(rawMotd.get(i))));
            } else {
                message.add(LANGUAGE.getString("guilds.motd.line")
                        .replace("{line-text}", CC.color(rawMotd.get(i))));
            }
        }

        message.addAll(LANGUAGE.getList("guilds.motd.bottom"));
        message.forEach(sender::sendMessage);
    }

    public boolean giveDoubleCoins(Player player) {
        // The double-coins chance comes from the current level's reward data; on success the
        // player is told and true is returned, so callers know to double the coins.
        if (NumberUtil.testChance(this.level.getLevelData(LevelRewardEnum.DOUBLE_COINS))) {
            for (String messages : LANGUAGE.getList("guilds.settings.boosters.double-coins.reward-message"))
                player.sendMessage(messages);

            return true;
        }

        return false;
    }

    public void sendDoubleXpMessage(Player player) {
        LANGUAGE.getList("guilds.settings.boosters.double-xp.reward-message").forEach(player::sendMessage);
    }

    /*
     * Tag color chatcolor
     */
    public ChatColor getTagChatColor() {
        // Gray is used when no tag color was chosen.
        if (this.tagColor == null) return ChatColor.GRAY;
        return this.tagColor.getChatColor();
    }

}
