package me.ixvatec.guilds.bukkit.commands;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import standin.ServerTest;

/**
 * Players typing /guild commands on the stand-in server, and the lines they get back.
 */
public abstract class GuildCommandServerTest extends ServerTest {

    /** Writes config.yml keys before the (next) start; the plugin fills in the rest. */
    protected void config(String yaml) throws IOException {
        File file = new File(dir, "plugins/Guilds/config.yml");
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), yaml);
    }

    /** Starts the server: Steve's guild Alpha with the members Alex and Bob, all online. */
    protected void startWithGuild() {
        start(false);
        run("join Steve", "join Alex", "join Bob", "perm Steve guilds.create", "Steve /guild create Alpha",
                "Steve /guild invite Alex", "Alex /guild accept", "Steve /guild invite Bob", "Bob /guild accept");
    }

    /** Restarts on the same folder and brings the three players back. */
    protected void restartAndJoin() {
        restart(false);
        run("join Steve", "join Alex", "join Bob");
    }

    /** The first column of the first row the query finds in the plugin's SQLite file, or null. */
    protected String stored(String query) throws SQLException {
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "plugins/Guilds/database.db"));
             ResultSet result = connection.createStatement().executeQuery(query)) {
            return result.next() ? result.getString(1) : null;
        }
    }

    /** Runs the line and checks that the player received each expected line. */
    protected List<String> expect(String player, String line, String... expected) {
        List<String> got = answer(player, line);
        // Rank titles come centred with leading spaces, so lines are compared without them.
        List<String> stripped = got.stream().map(String::strip).toList();
        for (String text : expected) {
            assertTrue(stripped.contains(text.strip()), () -> player + " after '" + line + "' got " + got + ", not '" + text + "'");
        }
        return got;
    }
}
