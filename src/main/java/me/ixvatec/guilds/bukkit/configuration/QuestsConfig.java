/*
 * Creates the quests file with a default reset schedule, reset-countdown format, tier list and
 * tier display format, then saves it.
 */
package me.ixvatec.guilds.bukkit.configuration;

import java.util.Arrays;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;

import org.bukkit.configuration.file.YamlConfiguration;

public class QuestsConfig extends ConfigManager {

    public QuestsConfig() {
        super("quests");

        YamlConfiguration yml = getYml();

        getYml().options().header(Guilds.get().getDescription().getName() + " v" + Guilds.get().getDescription().getVersion() + " made by " + Guilds.get().getDescription().getAuthors() + ".\n" +
                "Dependencies: " + Guilds.get().getDescription().getDepend() + ".\n" +
                "SoftDependencies: " + Guilds.get().getDescription().getSoftDepend() + ".\n" +
                "Read the wiki for more info: https://wiki.plugin-maker.example/guilds\n" +
                "Join my discord for support: https://plugin-maker.example/discord\n");

        add("quests.settings.reset-day", 6);
        add("quests.settings.reset-time", "02:00:00");
        // {hours} and {minutes} are the placeholders the reset countdown text carries.
        add("quests.settings.reset-format", "{hours}hours, {minutes}minutes");
        // Each tier entry is two numbers joined by a colon, with one entry per tier, listed in
        // ascending order of the first number.
        add("quests.settings.tiers", Arrays.asList(
                "25:50000",
                "100:50000",
                "500:50000",
                "1500:50000"
        ));
        // The tier line carries the {quest_tier}, {quest_progress} and {quest_required}
        // placeholders.
        add("quests.settings.tier-format", "&7Tier {quest_tier}: &6{quest_progress}&7/{quest_required}");

        yml.options().copyDefaults(true);

        save();
    }

}
