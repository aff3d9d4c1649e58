// Stand-in for the BedWars1058 plugin's service (not served): per-player stats and level xp, kept in
// memory and changed by the stand-in server's `bedwars` console lines.
package standin.bukkit.hooks;

import com.andrei1058.bedwars.api.BedWars;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/**
 * One object serves as the service, its levels util and its stats util, so counts raised by add
 * and xp stored by setXp are what the getters read, with zero for unknown players.
 */
public class StandInBedWars implements BedWars, BedWars.LevelsUtil, BedWars.IStats {

    /** The counters kept per player. */
    public enum Stat {
        KILLS, DEATHS, FINAL_KILLS, FINAL_DEATHS, BEDS, WINS, LOSES
    }

    private final Map<UUID, Map<Stat, Integer>> stats = new ConcurrentHashMap<>();
    private final Map<UUID, Integer> xp = new ConcurrentHashMap<>();

    @Override
    public LevelsUtil getLevelsUtil() {
        return this;
    }

    @Override
    public IStats getStatsUtil() {
        return this;
    }

    public void add(UUID player, Stat stat) {
        stats.computeIfAbsent(player, id -> new ConcurrentHashMap<>()).merge(stat, 1, Integer::sum);
    }

    public int get(UUID player, Stat stat) {
        return stats.getOrDefault(player, Map.of()).getOrDefault(stat, 0);
    }

    @Override
    public void setXp(Player player, int currentXp) {
        xp.put(player.getUniqueId(), currentXp);
    }

    @Override
    public int getCurrentXp(Player player) {
        return xp.getOrDefault(player.getUniqueId(), 0);
    }

    @Override
    public int getPlayerKills(UUID player) {
        return get(player, Stat.KILLS);
    }

    @Override
    public int getPlayerDeaths(UUID player) {
        return get(player, Stat.DEATHS);
    }

    @Override
    public int getPlayerFinalKills(UUID player) {
        return get(player, Stat.FINAL_KILLS);
    }

    @Override
    public int getPlayerFinalDeaths(UUID player) {
        return get(player, Stat.FINAL_DEATHS);
    }

    @Override
    public int getPlayerBedsDestroyed(UUID player) {
        return get(player, Stat.BEDS);
    }

    @Override
    public int getPlayerWins(UUID player) {
        return get(player, Stat.WINS);
    }

    @Override
    public int getPlayerLoses(UUID player) {
        return get(player, Stat.LOSES);
    }
}
