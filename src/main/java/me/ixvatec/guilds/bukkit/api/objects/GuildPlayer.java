/*
 * Guild membership record for one player: rank, notification and toggle flags, mute time, and join
 * and last-online times. Lombok generates the accessors, equals, hashCode and the all-field
 * constructor. Rank and permission checks ask GuildsManager for the player's guild and then ask
 * that guild for the rank. Messages go straight to the player when they are online here. Otherwise
 * they go through Messaging when the plugin runs behind a proxy.
 */
package me.ixvatec.guilds.bukkit.api.objects;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.backend.redis.Messaging;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.shared.api.enums.PermissionsEnum;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

@Data
@EqualsAndHashCode
@AllArgsConstructor
public class GuildPlayer {

    private UUID uuid;
    private UUID rankUuid;

    private boolean notifications;
    private boolean toggle;
    private long muteTime;

    private long join;
    private long lastOnline;

    private boolean valid;

    /**
     * Defaults: no rank, both flags false, all times 0 and not valid. A lastOnline of 0 makes
     * getStatus report the player as online.
     */
    public GuildPlayer(UUID uuid) {
        this(uuid, null, false, false, 0, 0 ,0 ,false);
    }

    public GuildRank getGuildRank() {
        Guild guild = GuildsManager.getByPlayer(uuid);
        if(guild == null) return null;

        return guild.getRank(rankUuid);
    }

    public String getStatus() {
        if(lastOnline == 0) return Guilds.get().getLanguage().getString("guilds.message.online");

        SimpleDateFormat sdf = new SimpleDateFormat(Guilds.get().getMainConfig().getString("guilds.settings.guild-time.format"));
        return sdf.format(new Date(lastOnline));
    }

    public void sendMessage(String message) {
        Player player = getOnlinePlayer();
        if(player != null && player.isOnline()) {
            player.sendMessage(message);
            return;
        }

        // A player who is off this server gets the message only on a proxy setup, and only when
        // the manager's online list holds their name.
        if(!Guilds.get().isProxy()) return;

        String name = getOfflinePlayer().getName();
        if(!GuildsManager.getOnlinePlayers().contains(name)) return;

        Messaging.sendPlayerMessage(name, message);
    }

    public boolean hasPermission(PermissionsEnum permission) {
        GuildRank rank = getGuildRank();
        if(rank == null) return false;

        return rank.hasPermission(permission);
    }

    public boolean isMuted() {
        // Any non-zero mute time counts as muted; it is not compared with the clock here.
        return muteTime != 0;
    }

    public Player getOnlinePlayer() {
        return Bukkit.getPlayer(uuid);
    }
    public OfflinePlayer getOfflinePlayer() {
        return Bukkit.getOfflinePlayer(uuid);
    }
}
