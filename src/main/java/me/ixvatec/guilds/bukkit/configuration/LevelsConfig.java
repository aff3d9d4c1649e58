/*
 * Generates the default levels file for levels 1 to 100 and then saves it. Each level gets an xp
 * requirement and a reward list. XP requirements step in three bands, every level gets one booster
 * reward, and a few fixed levels add cosmetic extras.
 */
package me.ixvatec.guilds.bukkit.configuration;

import java.util.ArrayList;
import java.util.List;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;

import org.bukkit.configuration.file.YamlConfiguration;

public class LevelsConfig extends ConfigManager {

    public LevelsConfig() {
        super("levels");

        YamlConfiguration yml = getYml();

        yml.options().header(Guilds.get().getDescription().getName() + " v" + Guilds.get().getDescription().getVersion() + " made by " + Guilds.get().getDescription().getAuthors() + ".\n" +
                "Dependencies: " + Guilds.get().getDescription().getDepend() + ".\n" +
                "SoftDependencies: " + Guilds.get().getDescription().getSoftDepend() + ".\n" +
                "Read the wiki for more info: https://wiki.plugin-maker.example/guilds\n" +
                "Join my discord for support: https://plugin-maker.example/discord\n");

        // Separate counters number the double-coins and double-xp rewards, and each rises by one
        // on every level that grants it.
        int coinsRewardIndex = 1;
        int xpRewardIndex = 1;

        for (int level = 1; level <= 100; level++) {
            int xpRequirement = 20000;
            // Levels 1-4 need 10000 + 1000 x level (11000 to 14000), levels 5-49 need 15000, and
            // levels 50-100 keep 20000.
            if (level < 5) xpRequirement = 10000 + (1000 * level);
            else if (level < 50) xpRequirement = 15000;

            add("levels.level-" + level + ".xp-requirement", xpRequirement);

            List<String> rewards = new ArrayList<>();

            // every third level grants double coins, the others double xp
            if (level % 3 == 0) {
                // For example, level 3 gives double-coins:1 and level 4 gives double-xp:3, since
                // levels 1 and 2 used xp indices 1 and 2.
                rewards.add("double-coins:" + coinsRewardIndex);
                coinsRewardIndex++;
            } else {
                rewards.add("double-xp:" + xpRewardIndex);
                xpRewardIndex++;
            }

            // Tag color rewards use the same color names as the guilds.settings.guild-tag.tag
            // entries in the main config.
            switch (level) {
                case 5:
                    rewards.add("tag:GRAY");
                    break;
                case 15:
                    rewards.add("tag:DARK_AQUA");
                    break;
                case 25:
                    rewards.add("tag:DARK_GREEN");
                    break;
                case 45:
                    rewards.add("tag:YELLOW");
                    break;
                case 50:
                    rewards.add("tag-length:7");
                    break;
                case 65:
                    rewards.add("chars:✧,✪,✖,✓");
                    break;
                case 85:
                    rewards.add("chars:✿,✌,①,❤");
                    break;
            }

            add("levels.level-" + level + ".rewards", rewards);
        }

        yml.options().copyDefaults(true);

        save();
    }

}
