/*
 * On join, registers the player in the guilds database. For guild members it then makes sure the
 * guild has ranks, including a master and a default rank. Finally it runs the guild's join event
 * locally when the server is not behind a proxy.
 */
package me.ixvatec.guilds.bukkit.listener;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildRank;
import me.ixvatec.guilds.bukkit.backend.database.Database;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        Database database = Guilds.get().getGuildsDatabase();
        database.registerPlayer(player.getUniqueId());
        Guild guild = GuildsManager.getByPlayer(player);
        if (guild == null) return;
        if (GuildsManager.getByPlayer(player) == null)
            return;

        // Any missing piece, whether an empty rank list, no master rank or no default rank, makes
        // the database register the ranks.
        if (guild.getRanks().isEmpty() ||
                guild.getRanks().stream().noneMatch(GuildRank::isMasterRank) ||
                guild.getRanks().stream().noneMatch(GuildRank::isDefaultRank)) {
            database.registerRanks(guild.getUuid());
        }

        if (!Guilds.get().isProxy()) {
            guild.runJoinEvent(player.getUniqueId());
        }
    }
}
