/*
 * Builds the main config file with defaults for the database, Redis, BungeeCord, guild names and
 * tags, levels, chat, invites and permissions. It saves the file and then migrates entries from an
 * older layout. The defaults are written before the migration runs, and the migration saves the
 * file a second time.
 */
package me.ixvatec.guilds.bukkit.configuration;

import java.util.Arrays;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class MainConfig extends ConfigManager {

    public MainConfig(Plugin plugin) {
        super(plugin, "config");

        YamlConfiguration yml = getYml();

        yml.options().header(Guilds.get().getDescription().getName() + " v" + Guilds.get().getDescription().getVersion() + " made by " + Guilds.get().getDescription().getAuthors() + ".\n" +
                "Dependencies: " + Guilds.get().getDescription().getDepend() + ".\n" +
                "SoftDependencies: " + Guilds.get().getDescription().getSoftDepend() + ".\n" +
                "Read the wiki for more info: https://wiki.plugin-maker.example/guilds\n" +
                "Join my discord for support: https://plugin-maker.example/discord\n");

        // database.type defaults to sqlite; the migration below switches it to mysql when an older
        // file had MySQL enabled.
        add("database.type", "sqlite");
        add("database.host", "localhost");
        add("database.port", 3306);
        add("database.name", "guilds");
        add("database.username", "root");
        add("database.password", "");
        add("database.ssl", true);
        add("redis.host", "localhost");
        add("redis.port", 6379);
        add("redis.username", "root");
        add("redis.password", "");

        add("guilds.settings.bungeecord.enabled", false);
        add("guilds.settings.bungeecord.refresh", 10);
        add("guilds.settings.bungeecord.join-delay", 50);
        add("guilds.settings.debug", false);
        add("guilds.settings.guild-players.max-members", 125);
        add("guilds.settings.guild-players.online-offline-symbol", "●");
        add("guilds.settings.guild-name.max-name-length", 10);
        // A regular expression that allows letters and digits only.
        add("guilds.settings.guild-name.chars", "^[a-zA-Z0-9]*$");
        add("guilds.settings.guild-tag.format", "{guildTagColor}[{guildTag}]");
        add("guilds.settings.guild-tag.uppercase", false);
        add("guilds.settings.guild-tag.default-max-length", 6);
        // Each tag color entry has three colon-separated parts: the color name, a & color code and
        // a display name.
        add("guilds.settings.guild-tag.tag", Arrays.asList(
                "GRAY:&7:Gray",
                "DARK_AQUA:&3:Dark Acqua",
                "DARK_GREEN:&2:Dark Green",
                "YELLOW:&e:Yellow"));

        add("guilds.settings.guild-rank-tag.format", "{rankTagColor}[{rankTag}]");
        // Level rewards are stored as command lines that carry a {guildName} placeholder.
        add("guilds.settings.guild-level.kill-reward", "guildadmin addxp {guildName} 10");
        add("guilds.settings.guild-level.final-kill-reward", "guildadmin addxp {guildName} 20");
        add("guilds.settings.guild-level.bed-destroy-reward", "guildadmin addxp {guildName} 15");
        add("guilds.settings.guild-level.win-reward", "guildadmin addxp {guildName} 200");
        add("guilds.settings.progress-bar.char", "|");
        add("guilds.settings.progress-bar.chars-count", 40);
        add("guilds.settings.progress-bar.locked-color", "&7");
        add("guilds.settings.progress-bar.unlocked-color", "&6");
        add("guilds.settings.guild-time.format", "yyyy-MM-dd HH:mm z");
        add("guilds.settings.guild-invite.time-in-minutes", 1);
        add("guilds.settings.guild-party.party-command", "party invite {player}");
        // The guild chat command reads this as the slow-mode delay, in seconds, between one
        // player's messages.
        add("guilds.settings.guild-chat.mute-time", 10);
        add("guilds.settings.guild-chat.admin-spy.enabled", true);
        add("guilds.settings.guild-kick.require-reason", true);

        add("guilds.permissions.create", "guilds.create");
        add("guilds.permissions.join", "");
        add("guilds.permissions.admin", "guilds.admin");
        add("guilds.permissions.orange-tag", "guilds.mvp++");

        yml.options().copyDefaults(true);

        save();

        updateOldConfiguration();
    }

    /**
     * Brings files in the older layout up to date. Each mysql.* value is moved to its database.*
     * key, and the database type becomes mysql only when mysql.enabled exists and is true. The
     * whole mysql section and two obsolete settings are then cleared and the file saved.
     */
    private void updateOldConfiguration() {
        move("mysql.host", "database.host");
        move("mysql.port", "database.port");
        move("mysql.name", "database.name");
        move("mysql.username", "database.username");
        move("mysql.password", "database.password");
        move("mysql.ssl", "database.ssl");
        // The null check skips getBoolean when the old key is absent, and a false value leaves the
        // sqlite default in place.
        if (getYml().get("mysql.enabled") != null && getBoolean("mysql.enabled")) set("database.type", "mysql");
        set("mysql", null);

        set("guilds.settings.boosters.double-xp-start-probability", null);
        set("guilds.settings.guild-level.xp-requirements", null);

        save();
    }

}
