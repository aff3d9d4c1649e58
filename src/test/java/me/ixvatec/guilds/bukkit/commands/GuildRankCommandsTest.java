/*
 * Walks the rank ladder Member, Guild Mod, Guild Admin, Guild Master with promote, demote and
 * setrank, checking each step's broadcast and the usage replies. It also checks that the top rank
 * is reached only by transfer, and that an admin cannot act on the master or raise others to their
 * own rank. A restart confirms the final ranks were stored.
 */
package me.ixvatec.guilds.bukkit.commands;

import org.junit.jupiter.api.Test;

class GuildRankCommandsTest extends GuildCommandServerTest {

    @Test
    void promoteDemoteAndSetRank() {
        startWithGuild();
        expect("Steve", "Steve /guild promote", "Use: /guild promote <player>");
        expect("Steve", "Steve /guild promote Nobody", "Nobody is not in your guild!");
        expect("Alex", "Alex /guild promote Bob", "You do not have the required guild rank");
        expect("Bob", "Steve /guild promote Alex", "Alex was promoted from Member to Guild Mod!");
        expect("Alex", "Steve /guild promote Alex", "Alex was promoted from Guild Mod to Guild Admin!");
        // Guild Admin sits just below the master, so one more step would reach the top rank.
        expect("Steve", "Steve /guild promote Alex", "You can't promote a player to the highest rank! Use /guild transfer instead");

        // An admin raises others only to ranks below their own, and never acts on the master.
        expect("Alex", "Alex /guild promote Bob", "Bob was promoted from Member to Guild Mod!");
        // The next rank for a Guild Mod is Guild Admin, equal to the acting admin's own rank, so
        // it is refused.
        expect("Alex", "Alex /guild promote Bob", "You can't promote this player to the next rank");
        expect("Alex", "Alex /guild demote Steve", "You do not have the required guild rank");
        expect("Bob", "Alex /guild demote Bob", "Bob was demoted from Guild Mod to Member!");
        // Member is the default and lowest rank, so it cannot go down further.
        expect("Alex", "Alex /guild demote Bob", "You can't demote again the player because his rank is the default one!");
        expect("Steve", "Steve /guild demote", "Use: /guild demote <player>");
        expect("Alex", "Steve /guild demote Alex", "Alex was demoted from Guild Admin to Guild Mod!");

        expect("Steve", "Steve /guild setrank Bob", "Use: /guild setrank <player> <rank>");
        // An unknown rank name gets the usage reply, the same as a missing one.
        expect("Steve", "Steve /guild setrank Bob nothing", "Use: /guild setrank <player> <rank>");
        expect("Steve", "Steve /guild setrank Bob master", "You can't promote a player to the highest rank! Use /guild transfer instead");
        // Setrank skips steps, going straight from Member to Guild Admin.
        expect("Bob", "Steve /guild setrank Bob admin", "Bob was promoted from Member to Guild Admin!");

        restartAndJoin();
        // The promoted member stays Guild Admin, and the other stays Guild Mod after the demotion
        // above.
        expect("Steve", "Steve /guild members", "-- Guild Admin --", "Bob ●", "-- Guild Mod --", "Alex ●");
    }
}
