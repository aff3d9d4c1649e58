/*
 * Opens the leveling rewards page from home slot 4 for a guild set to level 5. It checks the
 * reward names and lore, the wool or dye material each reward shows, and that rewards above the
 * guild level are locked. The reward helper scans the page's 45 content slots for the first item
 * whose material name equals the text or whose display name contains it.
 */
package me.ixvatec.guilds.bukkit.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class LevelsMenuTest extends MenuTest {

    /** The first reward on the page whose name or type has that text. */
    static ItemStack reward(String text) {
        // Slots 0 to 44 hold rewards, and the bottom row holds the page arrows.
        for (int slot = 0; slot < 45; slot++) {
            ItemStack item = item("Steve", slot);
            // Matching on the material name finds locked items whose display name does not name
            // the reward, such as the CLAY_BALL of the locked tag.
            if (item.getType().name().equals(text) || item.getItemMeta().getDisplayName().contains(text)) return item;
        }
        // Fails the test with the searched text when no reward matches.
        throw new AssertionError("no reward " + text);
    }

    @Test
    void rewardsUpToTheGuildLevelAreUnlockedAndTheOthersLocked() {
        alpha();
        // An op may use the orange tag, which is no level reward and so names none.
        run("/guildadmin setlevel Alpha 5", "op Steve");
        String levels = see("Steve", "Steve /guild menu", "Steve click 4");
        assertTrue(levels.contains("== Guild Leveling Rewards ==\n  0: 1% Double Exp | Whenever a Guild Member | plays a game,"
                + " they have a | 1% chance of getting | Double Exp for the entire | game. |  | Unlocked at level 1"), levels);
        assertTrue(levels.contains(": Gray Guild Tag | Guild Members can have a | Gray Guild Tag |"), levels);

        assertEquals("GRAY_WOOL", reward("Gray Guild Tag").getType().name());
        assertEquals("CYAN_DYE", reward("4% Double Exp").getType().name());
        // An unlocked Double Exp reward shows CYAN_DYE, while the locked level 6 reward shows
        // GRAY_DYE.
        assertEquals("GRAY_DYE", reward("2% Double Coins").getType().name(), "locked common reward of level 6");
        ItemStack lockedTag = reward("CLAY_BALL");
        // The locked tag still gives its unlock level in the lore but hides the colour in its
        // name.
        assertTrue(lockedTag.getItemMeta().getLore().contains("§eUnlocked at level 15"), lockedTag.getItemMeta().getLore().toString());
        assertFalse(lockedTag.getItemMeta().getDisplayName().contains("Orange"));
    }
}
