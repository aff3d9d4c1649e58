/*
 * On quit, a player with no guild is cleared from the guilds database. A guild member instead
 * triggers the guild's leave event (skipped in proxy mode) and a save of all guild data.
 */
package me.ixvatec.guilds.bukkit.listener;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class LeaveListener implements Listener {

    @EventHandler
    public void onLeave(PlayerQuitEvent event) {
        Player player = event.getPlayer();

        Guild guild = GuildsManager.getByPlayer(player);
        if (guild == null) {
            Guilds.get().getGuildsDatabase().clearPlayer(player.getUniqueId());
            return;
        }

        if (!Guilds.get().isProxy()) {
            guild.runLeaveEvent(player.getUniqueId());
        }

        // Runs in proxy mode too, so guild data is saved on every member's quit.
        guild.saveAll();
    }
}
