package me.ixvatec.guilds.bukkit.backend.database;

import static me.ixvatec.guilds.bukkit.PluginApi.api;
import static me.ixvatec.guilds.bukkit.PluginApi.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.ServerTest;
import standin.bukkit.StandInServer;

/**
 * Guilds stored in SQLite (the default) and in MariaDB (database guilds_test) come back after a restart as they
 * were left, and what was disbanded, left or deleted stays gone.
 */
class StoredGuildsTest extends ServerTest {

    /**
     * db() reads this to pick the driver, so it must be set before any sql or rows call.
     */
    private String type;

    /** Starts on a fresh store: MariaDB gets its three tables dropped and the config points at it. */
    private void start(String type) throws Exception {
        // Set before anything else because the DROP below goes through db(), which depends on it.
        this.type = type;
        if (type.equals("mysql")) {
            sql("DROP TABLE IF EXISTS guilds, players, ranks");
            File config = new File(dir, "plugins/Guilds/config.yml");
            config.getParentFile().mkdirs();
            Files.writeString(config.toPath(), "database:\n  type: mysql\n  host: 127.0.0.1\n  port: 3306\n"
                    + "  name: guilds_test\n  username: guilds\n  password: guilds\n  ssl: false\n");
        }
        // This is ServerTest's boolean start; the overload here takes a String, so the call does
        // not recurse.
        start(true);
    }

    private Connection db() throws Exception {
        // Any type other than mysql falls back to the SQLite file under plugins/Guilds.
        return type.equals("mysql")
                ? DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/guilds_test?useSSL=false", "guilds", "guilds")
                : DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "plugins/Guilds/database.db"));
    }

    private void sql(String update) throws Exception {
        try (Connection connection = db(); Statement statement = connection.createStatement()) {
            statement.executeUpdate(update);
        }
    }

    /** The first column of every row. */
    private List<String> rows(String query) throws Exception {
        List<String> rows = new ArrayList<>();
        // Each value is read as a string whatever the column type, so numbers come back in text
        // form.
        try (Connection connection = db(); ResultSet result = connection.createStatement().executeQuery(query)) {
            while (result.next()) rows.add(result.getString(1));
        }
        return rows;
    }

    private String said(String player, String... lines) {
        return joined(answer(player, lines));
    }

    @ParameterizedTest
    @ValueSource(strings = {"sqlite", "mysql"})
    void aGuildComesBackAfterARestartAsItWasLeft(String type) throws Exception {
        start(type);
        // setlevel 15 followed by addxp 120 should read back as Guild Level: 15 and Guild Exp: 120
        // after the restart.
        run("join Steve", "perm Steve guilds.create", "Steve /guild create Alpha", "Steve /guild tag ALP",
                "Steve /guild motd add Hello world", "join Alex", "Steve /guild invite Alex", "Alex /guild accept",
                // a new rank through the menu and the anvil, given the invite permission and priority 1
                "Steve /guild permissions", "Steve click 32", "Steve anvil Recruit", "Steve click 14", "Steve click 38",
                "Steve click 51", "Steve close", "Steve /guild setrank Alex recruit",
                "/guildadmin setlevel Alpha 15", "Steve /guild tagcolor DARK_AQUA", "/guildadmin addxp Alpha 120");
        // Quest progress is added through the API; 10 points read back as Tier 1: 10/25 after the
        // restart.
        call(call(api("getGuildByName", "Alpha"), "getQuest"), "addProgress", 10);

        restart(true);
        run("join Steve", "join Alex", "join Bob");
        String info = said("Steve", "Steve /guild info");
        assertTrue(info.contains("Guild Exp: 120") && info.contains("Guild Level: 15"), info);
        String members = said("Steve", "Steve /guild members").replaceAll("(?m)^ +", "");
        // Matching one exact block also fixes the order: the master rank first, then recruit with
        // Alex under it, then the total.
        assertTrue(members.contains("-- Guild Master --\nSteve ●\n\n-- recruit --\nAlex ●\n\nTotal Members: 2"), members);
        assertTrue(said("Steve", "Steve /guild motd list").contains("| 1. Hello world"));
        assertTrue(said("Steve", "Steve /guild quest").contains("Tier 1: 10/25"));
        assertEquals("§3[ALP]", PlaceholderExpansion.request("guilds", Bukkit.getOfflinePlayer("Steve"), "tag_formatted"));

        // The rank's permissions are stored by name and still work.
        assertEquals(List.of("[\"invite\"]"), rows("SELECT permissions FROM ranks WHERE name = 'recruit'"));
        // Alex holds only the recruit rank, so a successful invite shows that the loaded
        // permission is applied, not just stored.
        assertTrue(said("Alex", "Alex /guild invite Bob").contains("You invited Bob"));
        // Slot 13 opens the rank whose priority was set to 1 before the restart.
        assertTrue(said("Steve", "Steve /guild permissions", "Steve click 13").contains("Current priority: 1"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"sqlite", "mysql"})
    void whatWasLeftDeletedOrDisbandedStaysGone(String type) throws Exception {
        start(type);
        run("join Steve", "perm Steve guilds.create", "Steve /guild create Alpha", "join Alex",
                "Steve /guild invite Alex", "Alex /guild accept", "Alex /guild leave",
                // a second "member" rank is refused; Recruit is made and deleted again
                "Steve /guild permissions", "Steve click 32", "Steve anvil Member", "Steve click 32", "Steve anvil Recruit",
                "Steve click 14", "Steve click 50", "Steve click 11",
                "join Bob", "perm Bob guilds.create", "Bob /guild create Beta");

        restart(false);
        run("join Steve", "join Alex");
        assertTrue(said("Alex", "Alex /guild info").contains("You are not in a guild"));
        String ranks = said("Steve", "Steve /guild permissions");
        // Slot 13 is still Member and slot 14 is empty after the restart, so neither the refused
        // duplicate nor the deleted Recruit was saved.
        assertTrue(ranks.contains("13: Member") && !ranks.contains("14:") && !ranks.contains("recruit"), ranks);

        // Alpha disbanded; Beta's only player stored outside it; a rank left behind by a guild that is gone.
        run("Steve /guild disband");
        // The rows are edited only while the plugin is stopped, so its next start loads the edited
        // data.
        server.stop();
        // Beta's only member now has no guild in the players table, and the assertions below
        // expect Beta to be gone after the next start.
        sql("UPDATE players SET guild = NULL WHERE uuid = '" + StandInServer.offlineUUID("Bob") + "'");
        // An orphan rank points at a guild uuid that no guild row has; the empty ranks query below
        // shows that starting removes it.
        sql("INSERT INTO ranks (uuid, guild, name, permissions, priority, default_rank, master_rank) VALUES "
                + "('00000000-0000-0000-0000-000000000001', '00000000-0000-0000-0000-000000000002', 'old', '[]', 0, false, false)");
        start(false);
        assertTrue(said("console", "/guildadmin info Alpha").contains("Guild not found"));
        assertTrue(said("console", "/guildadmin info Beta").contains("Guild not found"));
        // Both tables end up empty: Alpha was disbanded, Beta was dropped for lacking a member,
        // and the orphan rank was deleted.
        assertEquals(List.of(), rows("SELECT uuid FROM guilds"));
        assertEquals(List.of(), rows("SELECT uuid FROM ranks"));
    }

    /** A permission name no constant has, in ranks.yml or in a stored rank, is left out instead of breaking saves. */
    @Test
    void unknownPermissionNamesAreLeftOut() throws Exception {
        // Set by hand because this test calls the inherited start(false), which does not record
        // the type.
        type = "sqlite";
        File ranks = new File(dir, "plugins/Guilds/ranks.yml");
        ranks.getParentFile().mkdirs();
        // invte matches no permission name, so only kick is saved for the mod rank when Alpha is
        // created.
        Files.writeString(ranks.toPath(), "guilds:\n  ranks:\n    mod:\n      permissions: [kick, invte]\n");
        start(false);
        assertTrue(said("Steve", "join Steve", "perm Steve guilds.create", "Steve /guild create Alpha")
                .contains("You created the Alpha guild!"));
        assertEquals(List.of("[\"kick\"]"), rows("SELECT permissions FROM ranks WHERE name = 'mod'"));

        server.stop();
        // A second unknown name is written straight into the stored rank to test the loading side
        // as well.
        sql("UPDATE ranks SET permissions = '[\"kick\",\"gone\"]' WHERE name = 'mod'");
        start(false);
        server.stop();
        // The row read after stop no longer holds gone, so the plugin wrote the rank back with
        // only kick.
        assertEquals(List.of("[\"kick\"]"), rows("SELECT permissions FROM ranks WHERE name = 'mod'"));
        // The guild is still stored, so the unknown name did not make its load or save fail.
        assertFalse(rows("SELECT uuid FROM guilds").isEmpty());
    }
}
