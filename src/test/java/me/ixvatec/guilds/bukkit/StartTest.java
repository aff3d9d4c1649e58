package me.ixvatec.guilds.bukkit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

import standin.ServerTest;
import standin.bukkit.StandInServer;

class StartTest extends ServerTest {

    @Test
    void enablesWritesItsFilesAndRegistersAJoiningPlayer() throws Exception {
        start(false);
        assertTrue(Bukkit.getPluginManager().isPluginEnabled("Guilds"));

        File folder = new File(dir, "plugins/Guilds");
        for (String file : new String[]{"config.yml", "levels.yml", "menu.yml", "quests.yml", "ranks.yml", "language.yml", "database.db"}) {
            assertTrue(new File(folder, file).isFile(), file);
        }

        // Joining creates the row, and the query counts rows under the offline UUID for the name,
        // so a count of 1 also rules out a duplicate insert.
        run("join Steve");
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + new File(folder, "database.db"));
             PreparedStatement statement = connection.prepareStatement("SELECT COUNT(*) FROM players WHERE uuid = ?")) {
            statement.setString(1, StandInServer.offlineUUID("Steve").toString());
            ResultSet result = statement.executeQuery();
            result.next();
            assertEquals(1, result.getInt(1));
        }

        // The handler is attached just before stop so that it captures the messages logged while
        // the plugin shuts down, which the last assertion searches.
        List<String> log = new ArrayList<>();
        Bukkit.getPluginManager().getPlugin("Guilds").getLogger().addHandler(new Handler() {
            public void publish(LogRecord record) { log.add(record.getMessage()); }
            public void flush() { }
            public void close() { }
        });
        run("stop");
        assertFalse(server.getPluginManager().isPluginEnabled("Guilds"));
        assertTrue(String.join("\n", log).contains("Guilds plugin by example_dev has been successfully disabled."), log::toString);
    }
}
