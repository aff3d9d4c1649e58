/*
 * Drives the guild admin menu through scripted server lines as an opped Steve and checks the menu
 * texts he receives. Each scenario starts from guild Alpha, with Steve as master and Alex as
 * member. The admin helper opens the menu, picks Alpha at slot 0, clicks an action slot and
 * answers that action's chat prompts, then reopens the menu to read the result. Level and name
 * changes are read again after a restart to show they were stored. The last test creates more
 * guilds than one page holds and checks paging.
 */
package me.ixvatec.guilds.bukkit.menu;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AdminMenuTest extends MenuTest {

    /** Opens the admin menu of Alpha and answers each chat prompt in turn. */
    String admin(int slot, String... answers) {
        // Slot 0 of the guild list picks Alpha, the only guild in each test that calls this
        // helper.
        run("Steve /guildadmin menu", "Steve click 0", "Steve click " + slot);
        // Each answer is followed by "wait 1" so the server handles it before the next answer or
        // the final reopening.
        for (String answer : answers) run("Steve chat " + answer, "wait 1");
        // Reopening the menu shows the rebuilt item texts, so the returned text reflects the
        // change and not the menu as first drawn.
        return see("Steve", "Steve /guildadmin menu", "Steve click 0");
    }

    @Test
    void guildPromptsChangeTagNameLevelAndDisband() {
        alpha();
        run("op Steve");
        assertTrue(admin(2, "BETA").contains("2: Guild Tag | Tag: BETA"));
        // A right click on the tag slot clears the tag, which then reads None.
        assertTrue(see("Steve", "Steve rclick 2").contains("2: Guild Tag | Tag: None"));
        // The level slot asks two questions: which value to change ("level" or "xp"), then the
        // number.
        assertTrue(admin(6, "level", "7").contains("6: Set Guild Level | Level: 7"));
        assertTrue(admin(6, "xp", "500").contains("Exp: 500/"));
        assertTrue(admin(4, "Gamma").contains("== Admin Menu - Guild Gamma =="));
        // After the restart the players must join again, and the level of 7 is read from the
        // stored guild.
        restart(false);
        run("join Steve", "join Alex", "op Steve");
        assertTrue(see("console", "/guildadmin info Gamma").contains("Guild Level: 7"));

        // The disband slot asks for confirmation in chat, and answering "no" must leave Gamma in
        // place.
        run("Steve /guildadmin menu", "Steve click 0", "Steve click 8", "Steve chat no", "wait 1");
        assertTrue(see("console", "/guildadmin info Gamma").contains("Gamma"));
        run("Steve /guildadmin menu", "Steve click 0", "Steve click 8", "Steve chat yes", "wait 1");
        assertTrue(see("console", "/guildadmin info Gamma").contains("Guild not found."));
        // Disbanding also removes the members, so Alex is left without a guild.
        assertTrue(see("Alex", "Alex /guild info").contains("You are not in a guild"));
    }

    @Test
    void memberMenuPromotesDemotesMutesUnmutesAndKicks() {
        alpha();
        run("op Steve", "Steve /guildadmin menu", "Steve click 0");
        // Slot 28 in Alpha's admin page opens the player page of Alex.
        String member = see("Steve", "Steve click 28");
        assertTrue(member.startsWith("== Admin Menu - Player Alex ==\n  0: Player Information | Name: Alex | Guild: Alpha | Rank: Member"), member);
        // Slot 3 promotes and slot 4 demotes, and each click redraws the rank line.
        assertTrue(see("Steve", "Steve click 3").contains("Rank: Guild Mod"));
        assertTrue(see("Steve", "Steve click 4").contains("Rank: Member"));

        // Slot 5 mutes Alex and takes the duration, here one hour, as a chat answer.
        run("Steve click 5", "Steve chat 1h", "wait 1");
        assertTrue(see("Alex", "Alex /guild chat hi").contains("You are muted right now!"));
        run("Steve /guildadmin menu", "Steve click 0", "Steve click 28");
        assertTrue(see("Steve", "Steve click 6").contains("You have unmuted Alex."));
        assertTrue(see("Alex", "Alex /guild chat hi").contains("Guild > Alex [Member]: hi"));

        assertTrue(see("Steve", "Steve click 2").contains("You have kicked Alex from the guild."));
        // After the kick only Steve remains, so the count drops to 1.
        assertTrue(see("console", "/guildadmin info Alpha").contains("Members: 1/125"));
    }

    @Test
    void demotingALowestRankThatIsNotTheDefaultIsRefused() {
        alpha();
        // Creates a rank named Helper in the permission menu's anvil, clicks slots on its page,
        // then opens Alex's admin page as an op.
        run("Steve /guild permissions", "Steve click 32", "Steve anvil Helper", "Steve click 14", "Steve click 48",
                "op Steve", "Steve /guildadmin menu", "Steve click 0", "Steve click 28");
        // Slot 4 is demote, and here it must be refused with this message.
        assertTrue(see("Steve", "Steve click 4").contains("You can't demote again the player"));
    }

    @Test
    void everyGuildIsOnSomePage() {
        alpha();
        run("op Steve");
        // Each player joins and quits before the console creates a guild for them, giving 54 extra
        // guilds plus Alpha, 55 in all, which is more than the first page holds.
        for (int i = 1; i <= 54; i++) run("join P" + i, "quit P" + i, "/guildadmin create G" + i + " P" + i);
        // Slot 53 turns to the next page, and the text of both pages is collected together.
        String pages = see("Steve", "Steve /guildadmin menu", "Steve click 53");
        for (int i = 1; i <= 54; i++) assertTrue(pages.contains(": G" + i + " |"), "G" + i + " is missing:\n" + pages);
        assertTrue(pages.contains(": Alpha |"), pages);
    }
}
