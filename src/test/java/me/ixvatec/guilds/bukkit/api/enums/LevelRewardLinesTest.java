/*
 * Writes a levels.yml with two rewards at level 2 before the server starts, then raises a new
 * guild to level 2. The test checks that the levels menu shows each reward's rendered text
 * together with its unlock level.
 */
package me.ixvatec.guilds.bukkit.api.enums;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import standin.ServerTest;

class LevelRewardLinesTest extends ServerTest {

    @Test
    void rewardLinesOfLevelsYmlShowInTheLevelsMenuAtTheirLevel() throws Exception {
        File folder = new File(dir, "plugins/Guilds");
        folder.mkdirs();
        // Written before start so the plugin loads this file; DOUBLE-COINS:40 must render as 40%
        // Double Coins and tag:DARK_GREEN as Dark Green Guild Tag.
        Files.writeString(new File(folder, "levels.yml").toPath(),
                "levels:\n  level-2:\n    xp-requirement: 12000\n    rewards:\n    - DOUBLE-COINS:40\n    - tag:DARK_GREEN\n");
        start(false);
        // At level 2 the tag reward is unlocked, so its item carries the colour's name.
        run("join Steve", "perm Steve guilds.create", "Steve /guild create Alpha", "/guildadmin setlevel Alpha 2");
        String menu = joined(answer("Steve", "Steve /guild menu", "Steve click 4"));
        assertTrue(menu.lines().anyMatch(line -> line.contains(": 40% Double Coins |") && line.endsWith("Unlocked at level 2")), menu);
        assertTrue(menu.lines().anyMatch(line -> line.contains(": Dark Green Guild Tag |") && line.endsWith("Unlocked at level 2")), menu);
    }
}
