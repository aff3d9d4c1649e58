/*
 * Grants guild perks during BedWars1058 games by listening to that plugin's events. When an arena
 * starts playing, each guild member rolls their guild level's double-XP chance, and players who
 * succeed are kept in the shared static multiplier list until the arena restarts. While a player
 * is on that list, each XP gain is applied a second time. Kills, final kills, bed breaks and wins
 * each run a console command configured per reward type, with the guild's name filled in by
 * executeConsole.
 */
package me.ixvatec.guilds.bukkit.hook;

import com.andrei1058.bedwars.api.arena.GameState;
import com.andrei1058.bedwars.api.events.gameplay.GameEndEvent;
import com.andrei1058.bedwars.api.events.gameplay.GameStateChangeEvent;
import com.andrei1058.bedwars.api.events.player.PlayerBedBreakEvent;
import com.andrei1058.bedwars.api.events.player.PlayerKillEvent;
import com.andrei1058.bedwars.api.events.player.PlayerXpGainEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.enums.LevelRewardEnum;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.libs.utils.common.number.NumberUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class BedWars1058 implements Listener {

    /**
     * Players whose double-XP roll succeeded for the current game; shared by all instances and
     * cleared per arena when it reaches the restarting state.
     */
    private static final List<Player> multiplier = new ArrayList<>();

    @EventHandler
    public void onStart(GameStateChangeEvent event) {
        if (event == null) return;

        if (event.getNewState() == GameState.playing) {
            for (Player player : event.getArena().getPlayers()) {
                Guild guild = GuildsManager.getByPlayer(player);
                if (guild == null) continue;

                // The roll uses the guild level's DOUBLE_XP data as the chance; a failed roll also
                // removes the player, so a success from an earlier game does not carry over.
                if (NumberUtil.testChance(guild.getLevel().getLevelData(LevelRewardEnum.DOUBLE_XP))) {
                    Guilds.get().getLanguage().getList("guilds.settings.boosters.double-xp.start-message")
                            .forEach(player::sendMessage);
                    multiplier.add(player);
                } else {
                    multiplier.remove(player);
                }
            }
            // Returning here keeps a playing transition from also reaching the restarting branch.
            return;
        }

        if (event.getNewState() == GameState.restarting) {
            multiplier.removeAll(event.getArena().getPlayers());
        }
    }

    @EventHandler
    public void onXpGain(PlayerXpGainEvent event) {
        Player player = event.getPlayer();
        Guild guild = GuildsManager.getByPlayer(player);
        if (guild == null) return;

        // Writes current XP plus the event amount back, so a 20 XP gain adds another 20 on top for
        // listed players.
        if (multiplier.contains(player)) {
            Guilds.get().getBedWars().getLevelsUtil().setXp(player,
                    Guilds.get().getBedWars().getLevelsUtil().getCurrentXp(player) + event.getAmount());

            guild.sendDoubleXpMessage(player);
        }
    }

    @EventHandler
    public void onKill(PlayerKillEvent event) {
        if (event.getKiller() == null) return;

        Guild guild = GuildsManager.getByPlayer(event.getKiller().getUniqueId());
        if (guild == null) return;

        // A final kill pays only the final-kill reward, not the ordinary kill reward as well.
        if (event.getCause().isFinalKill()) executeConsole("final-kill-reward", guild);
        else executeConsole("kill-reward", guild);
    }

    @EventHandler
    public void onBedDestroy(PlayerBedBreakEvent event) {
        if (event.getPlayer() == null) return;

        Guild guild = GuildsManager.getByPlayer(event.getPlayer().getUniqueId());
        if (guild == null) return;

        executeConsole("bed-destroy-reward", guild);
    }

    @EventHandler
    public void onWin(GameEndEvent event) {
        if (event.getWinners().isEmpty()) return;

        // Each winner in a guild triggers the reward separately, so two winners from one guild run
        // the command twice.
        for (UUID uuid : event.getWinners()) {
            Guild guild = GuildsManager.getByPlayer(uuid);
            if (guild == null) continue;

            executeConsole("win-reward", guild);
        }
    }

    private void executeConsole(String rewardType, Guild guild) {
        // The command text comes from guilds.settings.guild-level.<rewardType> in the main config,
        // with every {guildName} replaced, and runs with console permissions.
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), Guilds.get().getMainConfig()
                .getString("guilds.settings.guild-level." + rewardType)
                .replace("{guildName}", guild.getName()));
    }
}
