/*
 * Checks the player's guild home menu opened with /guild menu. A guild master invites through the
 * anvil prompt on slot 0, and the member list picks up the accepted invite on a later rebuild. A
 * player without a guild instead gets a Create Guild slot and a guild finder on slot 15. The
 * finder lists guilds that are set to shown, and a click on an entry joins that guild.
 */
package me.ixvatec.guilds.bukkit.menu;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HomeMenuTest extends MenuTest {

    @Test
    void invitesThroughTheAnvilAndShowsTheNewMemberOnTheNextUpdate() {
        start(false);
        run("join Steve", "join Alex", "perm Steve guilds.create", "Steve /guild create Alpha");
        String home = see("Steve", "Steve /guild menu", "Steve click 0", "Steve anvil Alex");
        assertTrue(home.contains("You invited Alex to your guild!"), home);
        // The count is still 1/125 straight after the invite because Alex has not accepted yet.
        assertTrue(home.contains("1: Guild Information | Name: Alpha | Rank: Guild Master | Members: 1/125"), home);

        run("Alex /guild accept");
        // The home menu rebuilds itself every second while it is open.
        String updated = see("Steve", "wait 20", "Steve inv");
        assertTrue(updated.contains("Members: 2/125") && updated.contains("28: Alex | Guild Rank: Member"), updated);
    }

    @Test
    void aPlayerWithoutGuildFindsAShownGuildAndJoinsIt() {
        start(false);
        run("join Steve", "join Bob", "perm Steve guilds.create", "Steve /guild create Alpha");
        String home = see("Bob", "Bob /guild menu", "Bob click 15");
        assertTrue(home.contains("11: Create Guild | Only players with VIP+") && home.contains("15: Guild Finder"), home);
        // The finder is empty while Alpha is not set to shown.
        assertTrue(home.endsWith("There aren't any guilds to request to join!"), home);

        // Making Alpha shown lists it in the finder, and the description fills the Guild
        // Description line of its entry.
        run("Steve /guild settings shown true", "Steve /guild settings DESCRIPTION Friendly folk");
        String finder = see("Bob", "Bob click 15");
        assertTrue(finder.contains("0: Alpha | Guild Master: Steve | Members: 1/125 | Guild Level: 1 |  | Games: / |  "
                + "| Guild Description: Friendly folk |  | Click to join!"), finder);
        // Clicking the entry joins Alpha directly, with no request step, so the member count
        // becomes 2.
        assertTrue(see("Bob", "Bob click 0", "Bob /guild info").contains("Members: 2/125"));
    }
}
