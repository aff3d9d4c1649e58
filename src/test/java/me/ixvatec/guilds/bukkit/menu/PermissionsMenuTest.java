/*
 * Works the rank editor, reached from home slot 2 (settings), then slot 12 (ranks), then the
 * rank's own slot. The first test enables a permission for the Member rank and checks that it
 * still holds after a restart. The second test renames and retags a rank, changes its priority,
 * creates a rank, tries to make it default, and deletes a rank through the confirm page. Because
 * rank() always starts from /guild menu, each call lands on a freshly opened rank page.
 */
package me.ixvatec.guilds.bukkit.menu;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PermissionsMenuTest extends MenuTest {

    /** Opens the rank menu of the rank at that slot of the permission menu. */
    String rank(int slot) {
        // Slot 13 of the rank list is the Member rank that Alex holds.
        return see("Steve", "Steve /guild menu", "Steve click 2", "Steve click 12", "Steve click " + slot);
    }

    @Test
    void aPermissionToggleChangesTheRankAndSurvivesARestart() {
        alpha();
        // Before the toggle, a member lacks the rank needed to mute the guild chat.
        assertTrue(see("Alex", "Alex /guild mute everyone 1h").contains("You do not have the required guild rank"));
        String member = rank(13);
        // Row 28 names the permission and the slot below it, 37, is its toggle.
        assertTrue(member.contains("28: Mute Members | Mute guild members.") && member.contains("37: Mute Members | Click to enable."), member);
        assertTrue(see("Steve", "Steve click 37").contains("37: Mute Members | Click to disable."));

        restart(false);
        run("join Steve", "join Alex");
        assertTrue(rank(13).contains("37: Mute Members | Click to disable."));
        // With the toggle kept across the restart, Alex may now mute the guild chat.
        assertTrue(see("Alex", "Alex /guild mute everyone 1h").contains("Alex has muted the guild chat for 1 hour"));
    }

    @Test
    void ranksAreRenamedTaggedReorderedCreatedMadeDefaultAndDeleted() {
        alpha();
        rank(13);
        // Slot 46 renames the rank through an anvil, and slot 47 below sets its tag the same way.
        assertTrue(see("Steve", "Steve click 46", "Steve anvil Trusted").contains("The rank is now called Trusted!"));
        assertTrue(see("Steve", "Steve click 47", "Steve anvil TR").contains("47: Modify Tag | Modify this ranks tag | Currently: TR"));
        // A left click on slot 51 raises the priority and a right click lowers it.
        assertTrue(see("Steve", "Steve click 51").contains("Current priority: 1"));
        assertTrue(see("Steve", "Steve rclick 51").contains("Current priority: 0"));
        // Lowering below 0 does nothing, so no text is sent.
        assertTrue(see("Steve", "Steve rclick 51").isEmpty(), "no priority below 0");

        // Slot 49 goes back to the rank list, and slot 32 creates a rank; the name Helper is
        // listed as helper.
        String ranks = see("Steve", "Steve click 49", "Steve click 32", "Steve anvil Helper");
        assertTrue(ranks.endsWith("13: Trusted | Click to modify the | permissions of Trusted\n  14: helper | Click to modify the"
                + " | permissions of helper\n  30: Go Back | To Guild Settings\n  32: Create a new rank | Click to create a new rank"), ranks);
        // A second rank with the same name is refused.
        assertTrue(see("Steve", "Steve click 32", "Steve anvil helper").contains("You've already got a rank with this name!"));

        String helper = rank(14);
        assertTrue(helper.contains("48: Default Rank | Set this to the default rank.") && helper.contains("50: Delete Rank"), helper);
        // The newly created rank is already the default, so slot 48 only says so.
        assertTrue(see("Steve", "Steve click 48").contains("48: Default Rank | This rank is already the | default rank!"));

        // Slot 50 on Trusted's page opens a confirm page with Confirm at 11 and Cancel at 15.
        String confirm = see("Steve", "Steve click 49", "Steve click 13", "Steve click 50");
        assertTrue(confirm.endsWith("11: Confirm | Rank: Trusted |  | You will delete this rank!\n  15: Cancel | Rank: Trusted |  | You won't delete this rank!"), confirm);
        String deleted = see("Steve", "Steve click 11");
        assertTrue(!deleted.contains("Trusted") && deleted.contains("13: helper | Click to modify"), deleted);
        // Alex, who held the deleted rank, now falls under helper, the default rank.
        assertTrue(see("Steve", "Steve /guild members").contains("-- helper --\nAlex"));
    }
}
