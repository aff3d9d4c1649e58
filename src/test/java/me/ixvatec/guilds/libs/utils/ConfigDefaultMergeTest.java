/*
 * Checks how the plugin's YAML files are merged with their defaults at start. The first test
 * starts once to write the files, then stops, edits values and removes keys, and starts again:
 * edited values must be used, and removed keys must be written back with their defaults. The
 * second test writes an old layout with a top-level mysql section and expects it moved onto the
 * database keys, with SQLite unused. Both read the files back with YamlConfiguration to check what
 * was written.
 */
package me.ixvatec.guilds.libs.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import standin.ServerTest;

/**
 * The plugin's YAML files on a restart: what the owner edited stays and is used, what is missing is written
 * again, menu items are written only into a new menu.yml, and an old config layout is moved onto the new keys.
 */
class ConfigDefaultMergeTest extends ServerTest {

    private File file(String name) {
        return new File(dir, "plugins/Guilds/" + name);
    }

    private void edit(String name, String from, String to) throws IOException {
        String text = Files.readString(file(name).toPath());
        // The edit fails loudly if the expected default text is not found, instead of silently
        // changing nothing.
        assertTrue(text.contains(from), from);
        Files.writeString(file(name).toPath(), text.replace(from, to));
    }

    @Test
    void editedValuesStayAndMissingKeysComeBackOnRestart() throws Exception {
        start(false);
        // The first start writes the default files, and stopping lets the edits be read by the
        // next start.
        server.stop();
        edit("language.yml", "'&aYou created the &6{guildName} &aguild!'", "'&aMade {guildName}, hooray!'");
        edit("language.yml", "      already-exists: '&cThe guild {guildName} already exists'\n", "");
        edit("language.yml", "singular: hour\n", "singular: Stunde\n");
        edit("config.yml", "max-members: 125", "max-members: 7");
        edit("config.yml", "      max-name-length: 10\n", "");
        edit("menu.yml", "name: '&aWeekly Guild Quest'", "name: '&aQuests of {guildName}'");

        start(false);
        run("join Steve", "join Alex", "perm Steve guilds.create", "perm Alex guilds.create");
        assertTrue(answer("Steve", "Steve /guild create Alpha").contains("Made Alpha, hooray!"));
        // The removed message comes back with its default text.
        assertEquals("The guild Alpha already exists", joined(answer("Alex", "Alex /guild create Alpha")));
        assertTrue(answer("Steve", "Steve /guild info").contains("Members: 1/7"));
        // The menu item keeps the edited name with its token filled in, even though menu.yml is
        // not rewritten with its defaults.
        assertTrue(joined(answer("Steve", "Steve /guild menu")).contains("3: Quests of Alpha |"));
        run("Steve /guild invite Alex", "Alex /guild accept");
        // "1h1s" prints as one hour and one second, using the edited singular name for the hour.
        assertTrue(joined(answer("Steve", "Steve /guild mute Alex 1h1s")).contains("Alex for 1 Stunde 1 second"));

        YamlConfiguration config = YamlConfiguration.loadConfiguration(file("config.yml"));
        assertEquals(7, config.getInt("guilds.settings.guild-players.max-members"));
        // The removed key is written back to the file with its default value of 10.
        assertEquals(10, config.getInt("guilds.settings.guild-name.max-name-length"));
        YamlConfiguration language = YamlConfiguration.loadConfiguration(file("language.yml"));
        assertEquals("&cThe guild {guildName} already exists", language.getString("guilds.commands.create.already-exists"));
    }

    @Test
    void oldMysqlSectionMovesOntoTheDatabaseKeys() throws Exception {
        file("config.yml").getParentFile().mkdirs();
        // The old layout keeps the connection under mysql and also carries a booster key that the
        // new layout drops.
        Files.writeString(file("config.yml").toPath(), String.join("\n",
                "mysql:", "  enabled: true", "  host: 127.0.0.1", "  port: 3306", "  name: guilds",
                "  username: guilds", "  password: guilds", "  ssl: false",
                "guilds:", "  settings:", "    boosters:", "      double-xp-start-probability: 5", ""));
        start(false);
        assertTrue(Bukkit.getPluginManager().isPluginEnabled("Guilds"));
        // The store is MySQL, so no SQLite database file is created.
        assertFalse(file("database.db").exists(), "the store is MySQL, not SQLite");

        YamlConfiguration config = YamlConfiguration.loadConfiguration(file("config.yml"));
        assertEquals("mysql", config.getString("database.type"));
        assertEquals("127.0.0.1", config.getString("database.host"));
        assertEquals("guilds", config.getString("database.username"));
        assertFalse(config.getBoolean("database.ssl"));
        // After the move, the old mysql section and the dropped booster key are gone, and the
        // missing redis section is filled in with its default port.
        assertFalse(config.contains("mysql"));
        assertFalse(config.contains("guilds.settings.boosters.double-xp-start-probability"));
        assertEquals(6379, config.getInt("redis.port"));
    }
}
