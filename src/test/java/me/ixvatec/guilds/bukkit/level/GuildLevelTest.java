/*
 * Checks guild levels. Xp past a cost raises as many levels as it covers, each with its own cost.
 * The 40-mark progress bar splits into gold and gray parts. Tag length, characters and colours
 * unlock at their levels. The bar stays within its length for negative xp and for xp above a cost
 * lowered across a restart. A listener that cancels GuildLevelChangeEvent stops both the
 * announcement and the rise.
 */
package me.ixvatec.guilds.bukkit.level;

import static me.ixvatec.guilds.bukkit.PluginApi.api;
import static me.ixvatec.guilds.bukkit.PluginApi.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

import me.ixvatec.guilds.bukkit.PluginApi;
import me.ixvatec.guilds.bukkit.api.events.level.GuildLevelChangeEvent;
import standin.ServerTest;

/** Default levels: 1-4 cost 11000, 12000, 13000 and 14000 xp; tag length 7 at 50, extra tag characters at 65. */
class GuildLevelTest extends ServerTest {

    /** Another plugin's listener that refuses every level-up. */
    public static class RefuseLevelUps implements Listener {
        /**
         * LOWEST priority makes this handler run before others of higher priority, and it cancels
         * every event.
         */
        @EventHandler(priority = EventPriority.LOWEST)
        public void on(GuildLevelChangeEvent event) {
            event.setCancelled(true);
        }
    }

    private String progressBar() throws Exception {
        // Finds the guild by name and reads its level's bar by method name through PluginApi.
        return (String) call(call(api("getGuildByName", "Alpha"), "getLevel"), "getProgressBar");
    }

    @Test
    void xpPastTheRequirementRaisesLevelsOnTheirOwnCostsAndInfoFollows() throws Exception {
        start(false);
        run("join Steve", "perm Steve guilds.create", "Steve /guild create Alpha", "/gadmin addxp Alpha 5500");
        String info = joined(answer("Steve", "Steve /guild info"));
        // 5500 of the 11000 level-1 cost is 50%.
        assertTrue(info.contains("Guild Exp: 5500") && info.contains("Guild Level: 1 (50% to Level 2)"), info);
        // 50% of 40 marks gives 20 gold and 20 gray.
        assertEquals("§6" + "|".repeat(20) + "§7" + "|".repeat(20), progressBar());

        // 5500 + 30000 = 35500. Level 1 takes 11000, leaving 24500, and level 2 takes 12000,
        // leaving 12500. That is below the 13000 for level 3, so the guild stops at level 3.
        String got = joined(answer("Steve", "/gadmin addxp Alpha 30000", "Steve /guild info"));
        assertTrue(got.contains("The Guild has reached Level 2!") && got.contains("The Guild has reached Level 3!"), got);
        assertTrue(!got.contains("Level 4!") && got.contains("Guild Exp: 12500") && got.contains("Guild Level: 3 (96% to Level 4)"), got);
        // 12500 / 13000 is about 96%, and 96% of 40 marks rounds down to 38 gold, leaving 2 gray.
        assertEquals("§6" + "|".repeat(38) + "§7" + "||", progressBar());
    }

    @Test
    void tagRewardsUnlockAtTheirLevels() {
        start(false);
        run("join Steve", "perm Steve guilds.create", "Steve /guild create Alpha", "Steve /guild tag ABC");
        // At level 1 a 7-character tag and the extra character are refused, and DARK_AQUA is
        // locked.
        assertTrue(joined(answer("Steve", "Steve /guild tag ABCDEFG")).contains("can't be longer than 6 characters"));
        assertTrue(joined(answer("Steve", "Steve /guild tag AB✧")).contains("prohibited characters"));
        assertTrue(joined(answer("Steve", "Steve /guild tagcolor DARK_AQUA")).contains("any of the following colors"));

        // Level 65 is past both the length-7 reward at 50 and the extra characters at 65, and
        // DARK_AQUA opens too.
        run("/gadmin setlevel Alpha 65");
        assertTrue(joined(answer("Steve", "Steve /guild tag ABCDEFG")).contains("set the guild tag to [ABCDEFG]"));
        assertTrue(joined(answer("Steve", "Steve /guild tag AB✧")).contains("set the guild tag to [AB✧]"));
        assertTrue(joined(answer("Steve", "Steve /guild tagcolor DARK_AQUA")).contains("set the guild tag color"));
    }

    @Test
    void theBarStaysWithinItsLengthBelowZeroAndPastTheCostAcrossARestart() throws Exception {
        start(false);
        run("join Steve", "perm Steve guilds.create", "Steve /guild create Alpha");
        assertTrue(joined(answer("console", "/gadmin setxp Alpha -1000")).contains("XP of Alpha guild has been set to -1000."));
        // Negative xp gives no gold at all; the bar is 40 gray marks.
        assertEquals("§6§7" + "|".repeat(40), progressBar());

        run("/gadmin setxp Alpha 5000");
        server.stop();
        Path levels = new File(dir, "plugins/Guilds/levels.yml").toPath();
        // replaceFirst changes only the first match, the level-1 cost, while the server is
        // stopped.
        Files.writeString(levels, Files.readString(levels).replaceFirst("xp-requirement: 11000", "xp-requirement: 1000"));
        start(false);
        // The stored 5000 xp is not turned into levels at load, even though it now exceeds the
        // 1000 cost.
        assertTrue(joined(answer("console", "/gadmin info Alpha")).contains("Guild Exp: 5000"));
        // Xp above the cost fills all 40 marks gold and leaves none gray.
        assertEquals("§6" + "|".repeat(40) + "§7", progressBar());
    }

    @Test
    void aCancelledLevelUpIsNotAnnounced() throws Exception {
        start(false);
        run("join Steve", "perm Steve guilds.create", "Steve /guild create Alpha");
        PluginApi.listen(RefuseLevelUps.class);
        // 20000 xp would pass the 11000 cost, but with the level change cancelled there is no
        // announcement and the guild stays at level 1.
        assertTrue(!joined(answer("Steve", "/gadmin addxp Alpha 20000")).contains("has reached Level"));
        assertTrue(joined(answer("Steve", "Steve /guild info")).contains("Guild Level: 1 ("));
    }
}
