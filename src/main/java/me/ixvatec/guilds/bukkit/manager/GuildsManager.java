/*
 * Keeps the in-memory list of loaded guilds and handles creating, deleting, replacing and looking
 * them up. Creation registers the guild in the database, adds it to the list and defers a sync and
 * member save. Deletion resets members, removes ranks, notifies other servers in proxy mode,
 * deletes the database entry and only then drops the guild from the list. Every lookup is a linear
 * scan of that list, returning null when nothing matches. The list is static and returned live by
 * getGuilds, so it is shared by all callers.
 */
package me.ixvatec.guilds.bukkit.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.UtilityClass;
import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.events.guild.GuildCreateEvent;
import me.ixvatec.guilds.bukkit.api.events.guild.GuildDeleteEvent;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildPlayer;
import me.ixvatec.guilds.bukkit.backend.redis.Messaging;
import me.ixvatec.guilds.libs.utils.bukkit.events.Events;
import me.ixvatec.guilds.libs.utils.bukkit.task.Tasks;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

@UtilityClass
public final class GuildsManager {

    /**
     * Shared store of loaded guilds; lookups return the first hit, so at most one guild should
     * hold a given UUID, name or member.
     */
    private static final List<Guild> guilds = new ArrayList<>();
    @Getter
    @Setter
    private static List<String> onlinePlayers = new ArrayList<>();

    /**
     * Returns null, with a warning, when the name is already taken (compared case-insensitively)
     * or database registration fails.
     */
    public static Guild createGuild(String name, UUID uuid) {
        if (getByName(name) != null) {
            Bukkit.getLogger().warning("Guild " + name + " already exists!");
            return null;
        }

        Guild guild = Guilds.get().getGuildsDatabase().registerGuild(name);
        if (guild == null) {
            Bukkit.getLogger().warning("An error occurred while creating guild " + name + "!");
            return null;
        }
        // A registered guild starts with empty settings, so the creation time is stamped here.
        guild.getSettings().setCreation(System.currentTimeMillis());
        guild.saveGuild();
        getGuilds().add(guild);

        guild.addLeader(uuid);

        // The sync and player save are deferred by 10 through the task scheduler, so they run
        // after the leader has been added.
        Tasks.get().later(() -> {
            guild.sync();
            guild.savePlayers();
        }, 10L);

        // Bukkit.getPlayer gives null when the creator is not online, so listeners may receive a
        // null player.
        Events.call(new GuildCreateEvent(guild, Bukkit.getPlayer(uuid)));
        return guild;
    }

    public static void deleteGuild(Guild guild) {
        if (!guilds.contains(guild)) return;

        // Members' guild fields are reset and saved before the ranks and the guild itself are
        // removed.
        guild.getMembers().forEach(player -> {
            player.setRankUuid(null);
            player.setToggle(false);
            player.setNotifications(false);
            player.setMuteTime(0L);
            player.setJoin(0L);
            player.setLastOnline(0L);
        });
        guild.savePlayers();

        // Iterates over a copy, so the loop is unaffected if deleteRank changes the guild's rank
        // list.
        new ArrayList<>(guild.getRanks()).forEach(guild::deleteRank);
        guild.saveRanks();

        if (Guilds.get().isProxy()) {
            Messaging.deleteGuild(guild);
        }

        Guilds.get().getGuildsDatabase().deleteGuild(guild.getUuid());

        Events.call(new GuildDeleteEvent(guild));
        // Removal from the list comes after the delete event, so handlers can still find the guild
        // through the lookups.
        guilds.remove(guild);
    }

    /**
     * Swaps in the new object at the position of the guild with the same UUID; nothing happens if
     * none matches.
     */
    public static void replaceGuild(Guild guild) {
        for (int i = 0; i < guilds.size(); i++) {
            if (guilds.get(i).getUuid().equals(guild.getUuid())) {
                guilds.set(i, guild);
                break;
            }
        }
    }

    public static Guild getByUuid(UUID uuid) {
        return guilds.stream().filter(g -> g.getUuid().equals(uuid)).findAny().orElse(null);
    }

    public static Guild getByName(String name) {
        return guilds.stream().filter(g -> g.getName().equalsIgnoreCase(name)).findAny().orElse(null);
    }

    public static Guild getByPlayer(Player player) {
        return getByPlayer(player.getUniqueId());
    }

    /**
     * Checks each guild for a member whose UUID matches the given one.
     */
    public static Guild getByPlayer(UUID uuid) {
        return guilds.stream().filter(guild -> guild.getMembers().contains(getGuildPlayer(guild, uuid))).findAny().orElse(null);
    }

    /**
     * Tries a guild name first, then the guild of an online player with that name.
     */
    public static Guild getByNameOrPlayer(String name) {
        if (getByName(name) != null) return getByName(name);
        Player player = Bukkit.getPlayer(name);
        if (player != null && getByPlayer(player) != null) return getByPlayer(player);
        return null;
    }

    public static Guild getByInvited(UUID uuid) {
        return guilds.stream().filter(guild -> guild.getInvites().contains(uuid)).findAny().orElse(null);
    }

    public static GuildPlayer getGuildPlayer(Guild guild, UUID uuid) {
        return guild.getMembers().stream().filter(gp -> gp.getUuid().equals(uuid)).findAny().orElse(null);
    }

    /**
     * findFirst returns the earliest guild in list order that invited the player, whereas
     * getByInvited uses findAny.
     */
    public static Guild getLastInvite(UUID uuid) {
        return guilds.stream().filter(guild -> guild.getInvites().contains(uuid)).findFirst().orElse(null);
    }

    /**
     * Builds a new list holding only the guilds whose settings mark them as shown.
     */
    public static List<Guild> getShownGuilds() {
        return guilds.stream().filter(guild -> guild.getSettings().isShown()).collect(Collectors.toList());
    }

    public static List<Guild> getGuilds() {
        return guilds;
    }
}
