/*
 * Checks the commands that only show information: help, info, members, the online list, quest
 * progress, the menus and the rank permissions screen. Each is checked first for a player with no
 * guild and then for a three-member guild. Menus answer as numbered slot lines, and each menu is
 * closed with a close line before the next command.
 */
package me.ixvatec.guilds.bukkit.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class GuildInfoCommandsTest extends GuildCommandServerTest {

    @Test
    void helpInfoMembersOnlineQuestMenuAndPermissions() {
        start(false);
        run("join Steve", "join Alex", "join Bob", "perm Steve guilds.create");
        expect("Bob", "Bob /guild", "Guild Commands:", "/guild accept - Accepts a guild invitation");
        expect("Bob", "Bob /guild help", "/guild unmute <player/everyone> - Unmute a player or the whole guild");
        expect("Bob", "Bob /guild info", "You are not in a guild");
        // A menu slot comes back as one line: the slot number, then the item name and its lore
        // lines joined with " | ".
        expect("Bob", "Bob /guild menu", "  11: Create Guild | Only players with VIP+ or | higher can create guilds, but | anybody can join them.");
        run("Bob close", "Steve /guild create Alpha", "Steve /guild invite Alex", "Alex /guild accept",
                "Steve /guild invite Bob", "Bob /guild accept");

        // The leading spaces centre the guild name; expect compares stripped lines, so only the
        // text is checked.
        expect("Alex", "Alex /guild info", "                                 Alpha", "Members: 3/125",
                "Description: Your guild does not have a description", "Guild Level: 1 (0% to Level 2)");
        expect("Alex", "Alex /guild members", "Guild Name: Alpha", "-- Guild Master --", "Steve ●", "-- Member --",
                "Alex ● Bob ●", "Total Members: 3", "Online Members: 3");
        // With one member offline, the Member rank still has an online member, so the offline one
        // is dropped from the online list entirely.
        run("quit Alex");
        // The online list leaves out the offline member of a rank that still has an online one, and rank titles
        // are centred.
        List<String> online = expect("Steve", "Steve /guild online", "-- Guild Master --", "Bob ●", "Total Members: 3",
                "Online Members: 2", "Offline Members: 1");
        assertFalse(joined(online).contains("Alex"), online::toString);
        // This check reads the raw lines, so the rank title must keep its centring spaces, which
        // expect alone would ignore.
        assertTrue(online.stream().anyMatch(line -> line.startsWith("  ") && line.strip().equals("-- Member --")), online::toString);
        expect("Steve", "Steve /guild quest", "                       Guild Quest Progress", "Tier 1: 0/25",
                "Reward: 50000 Guild Experience");
        expect("Steve", "Steve /guild menu", "  1: Guild Information | Name: Alpha | Rank: Guild Master | Members: 3/125");
        run("Steve close", "join Alex");
        // The player who quit has rejoined, and as a plain member is refused the permissions
        // screen.
        expect("Alex", "Alex /guild permissions", "You do not have the required guild rank");
        expect("Steve", "Steve /guild permissions", "  13: Member | Click to modify the | permissions of Member");
    }
}
