/*
 * Checks paged menus. On the leveling rewards page, a left click on slot 53 steps forward one page
 * and a right click jumps to the last page, while slot 45 does the same backwards. Each arrow is
 * absent when there is no page in that direction. The second test fills the home menu's member
 * slots past capacity and checks that the remainder moves to page 2.
 */
package me.ixvatec.guilds.bukkit.menu;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PaginationTest extends MenuTest {

    String firstItem() {
        return item("Steve", 0).getItemMeta().getDisplayName();
    }

    @Test
    void leftClickMovesOnePageAndRightClickToTheLastOrFirst() {
        alpha();
        run("Steve /guild menu", "Steve click 4");
        assertNotNull(item("Steve", 53));
        // The first page has no previous-page arrow at slot 45.
        assertNull(item("Steve", 45), "no previous page on the first");

        run("Steve click 53");
        // The second rewards page begins with the 29% Double Exp reward.
        assertTrue(firstItem().contains("29% Double Exp"), firstItem());
        assertNotNull(item("Steve", 45));

        run("Steve rclick 53");
        assertNull(item("Steve", 53), "no next page on the last");
        // One step back from the last page lands on the page that starts with 29% Double Exp, so
        // the rewards span three pages.
        assertTrue(see("Steve", "Steve click 45").contains("0: 29% Double Exp"));

        // From the last page, a right click on slot 45 jumps straight back to the first page.
        run("Steve rclick 53", "Steve rclick 45");
        assertTrue(firstItem().contains("1% Double Exp"), firstItem());
        assertNull(item("Steve", 45));
    }

    @Test
    void aSlotListedTwiceHoldsOneItemAndTheRestGoToTheNextPage() {
        start(false);
        run("join Steve", "perm Steve guilds.create", "Steve /guild create Alpha");
        // Eighteen invited players plus Steve make 19 members.
        for (int i = 1; i <= 18; i++) run("join P" + i, "Steve /guild invite P" + i, "P" + i + " /guild accept");
        // The home menu's default member slots list 42 twice: 18 slots for 19 members.
        String first = see("Steve", "Steve /guild menu");
        String second = see("Steve", "Steve click 26");
        // The 18 slots hold Steve and P1 to P17.
        for (int i = 1; i <= 17; i++) assertTrue(first.contains(": P" + i + " | Guild Rank"), "P" + i + " shown");
        // Slot 26 is the next-page arrow, and P18 alone fills page 2 at slot 27, so slot 28 is
        // empty.
        assertTrue(second.contains("Page 2/2") && second.contains("27: P18 | Guild Rank") && !second.contains("28: "), second);
    }
}
