/*
 * Checks that BedWars game events feed guild xp, and that the double-xp level reward boosts xp
 * only during the game in which it was won. Before start, a levels.yml is written so level 1 costs
 * 300 xp, which lets a test reach a level-up in a few games. After start(true), scripted bedwars
 * lines start games and record kills, wins and xp. Guild xp and level are then read back from the
 * admin info reply.
 */
package me.ixvatec.guilds.bukkit.hook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.andrei1058.bedwars.api.BedWars;
import com.andrei1058.bedwars.api.arena.GameState;
import com.andrei1058.bedwars.api.arena.IArena;
import com.andrei1058.bedwars.api.events.gameplay.GameStateChangeEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.ServerTest;

class BedWarsRewardsTest extends ServerTest {

    /** Level 1 needs 300 xp and always wins the double-xp booster. */
    @BeforeEach
    void startWithShortFirstLevel() throws Exception {
        File folder = new File(dir, "plugins/Guilds");
        folder.mkdirs();
        Files.writeString(new File(folder, "levels.yml").toPath(),
                "levels:\n  level-1:\n    xp-requirement: 300\n    rewards:\n    - double-xp:100\n");
        start(true);
        run("join Steve", "perm Steve guilds.create", "Steve /guild create Alpha", "join Bob");
    }

    /**
     * Asks as the console for the admin info of Alpha and joins its lines into one string for
     * contains checks.
     */
    private String info() {
        return joined(answer("console", "/guildadmin info Alpha"));
    }

    @Test
    void killAndWinRaiseTheGuildsXpUpToALevelUp() {
        run("bedwars start Steve Bob", "bedwars kill Steve Bob");
        // One kill adds 10 guild xp.
        assertTrue(info().contains("Guild Exp: 10"));

        run("bedwars win Steve");
        // A win adds 200: 10 + 200 = 210.
        assertTrue(info().contains("Guild Exp: 210"));

        run("bedwars start Steve Bob");
        // A second win gives 210 + 200 = 410, which passes the 300 cost. Level 2 is reached with
        // 410 - 300 = 110 xp left over.
        assertTrue(joined(answer("Steve", "bedwars win Steve")).contains("The Guild has reached Level 2!"));
        String info = info();
        assertTrue(info.contains("Guild Exp: 110") && info.contains("Guild Level: 2"), info);
    }

    @Test
    void doubleXpBoosterDoublesXpGainedInThatGameOnly() {
        BedWars.LevelsUtil levels = Bukkit.getServicesManager().getRegistration(BedWars.class).getProvider().getLevelsUtil();

        // Starting a game announces the booster to the guild member taking part.
        assertTrue(answer("Steve", "bedwars start Steve Bob").contains("You will receive DOUBLE XP this game!"));
        assertTrue(answer("Steve", "bedwars xp Steve 50").contains("Experience just earned DOUBLED as a Guild Level Reward!"));
        // The first 50 for the guild member was doubled to 100, and the 50 after the game ended is
        // not doubled: 100 + 50 = 150. The player without a guild keeps a plain 50.
        run("bedwars xp Bob 50", "bedwars win Bob", "bedwars xp Steve 50");
        assertEquals(150, levels.getCurrentXp(Bukkit.getPlayer("Steve")));
        assertEquals(50, levels.getCurrentXp(Bukkit.getPlayer("Bob")));
    }

    @Test
    void anArenaThatRestartsEndsTheBoosterOfItsOwnPlayersOnly() {
        run("perm Bob guilds.create", "Bob /guild create Beta");
        // Each arena is a lambda that lists just one player, so each game holds one guild.
        IArena first = () -> List.of(Bukkit.getPlayer("Steve"));
        IArena second = () -> List.of(Bukkit.getPlayer("Bob"));
        Bukkit.getPluginManager().callEvent(new GameStateChangeEvent(first, GameState.starting, GameState.playing));
        Bukkit.getPluginManager().callEvent(new GameStateChangeEvent(second, GameState.starting, GameState.playing));
        // Only the first arena's players lose the booster when it restarts. Its player gets no
        // doubling message, while the other arena still doubles.
        Bukkit.getPluginManager().callEvent(new GameStateChangeEvent(first, GameState.playing, GameState.restarting));

        assertTrue(answer("Bob", "bedwars xp Bob 50").contains("Experience just earned DOUBLED as a Guild Level Reward!"));
        assertTrue(answer("Steve", "bedwars xp Steve 50").isEmpty());
    }

    @Test
    void aGuildPastTheLastLevelGetsNoBoosterAndTheGameStartGoesOn() {
        // Beta's level 101 is past the defined levels, yet the other player's guild still gets its
        // booster announced, so the game start carries on past that player.
        run("perm Bob guilds.create", "Bob /guild create Beta", "/guildadmin setlevel Beta 101");
        assertTrue(answer("Steve", "bedwars start Bob Steve").contains("You will receive DOUBLE XP this game!"));
    }
}
