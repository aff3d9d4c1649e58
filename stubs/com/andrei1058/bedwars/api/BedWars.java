// Stand-in for the BedWars1058 API (not served): the service interface and the utilities the plugin calls.
package com.andrei1058.bedwars.api;

import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * The BedWars1058 service, found through Bukkit's ServicesManager.
 */
public interface BedWars {

    LevelsUtil getLevelsUtil();

    IStats getStatsUtil();

    /** BedWars levels: each player's xp towards the next level. */
    interface LevelsUtil {

        void setXp(Player player, int currentXp);

        int getCurrentXp(Player player);
    }

    /** Stored totals of each player's games. */
    interface IStats {

        int getPlayerKills(UUID player);

        int getPlayerDeaths(UUID player);

        int getPlayerFinalKills(UUID player);

        int getPlayerFinalDeaths(UUID player);

        int getPlayerBedsDestroyed(UUID player);

        int getPlayerWins(UUID player);

        int getPlayerLoses(UUID player);
    }
}
