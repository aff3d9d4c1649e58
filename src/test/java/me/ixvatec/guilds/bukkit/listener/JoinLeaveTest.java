/*
 * Checks the join and quit handling. Guild mates are told when a member joins or leaves. Quitting
 * stores the last-online time and the guild's xp in SQLite, and rejoining resets last_online to 0.
 * The MOTD arrives 50 ticks after joining, and a member who turns notifications off no longer
 * hears about mates.
 */
package me.ixvatec.guilds.bukkit.listener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import standin.ServerTest;
import standin.bukkit.StandInServer;

class JoinLeaveTest extends ServerTest {

    /** A stored column of a player's row (by name) or of a guild's row (by guild name). */
    private long stored(String table, String column, String key) throws Exception {
        // The key column depends on the table: players are matched by uuid, guilds by name.
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "plugins/Guilds/database.db"));
             PreparedStatement s = c.prepareStatement("SELECT " + column + " FROM " + table + " WHERE " + (table.equals("players") ? "uuid" : "name") + " = ?")) {
            // Player rows are keyed by the offline UUID that StandInServer derives from the name.
            s.setString(1, table.equals("players") ? StandInServer.offlineUUID(key).toString() : key);
            ResultSet result = s.executeQuery();
            // The first row is read, so a missing row is not handled here.
            result.next();
            return result.getLong(1);
        }
    }

    @Test
    void matesGetNoticesUnlessTurnedOffTheMotdFollowsTheDelayAndLeavingSaves() throws Exception {
        start(false);
        run("join Steve", "perm Steve guilds.create", "Steve /guild create Alpha", "join Alex", "Steve /guild invite Alex",
                "Alex /guild accept", "Steve /guild motd add Welcome home", "/gadmin addxp Alpha 500");

        assertTrue(answer("Steve", "quit Alex").contains("Guild > Alex left."));
        // A positive last_online marks the time of the quit.
        assertTrue(stored("players", "last_online", "Alex") > 0);
        // The 500 xp added earlier is in the guilds row once the member quits.
        assertEquals(500, stored("guilds", "exp", "Alpha"));
        String menu = joined(answer("Steve", "Steve /guild menu"));
        // The menu lore of the offline member shows a Last Online date starting with a four-digit
        // year.
        assertTrue(menu.matches("(?s).*Alex \\| .*Last Online: \\d{4}-.*"), menu);

        List<String> joined = answer("Steve", "join Alex");
        assertTrue(joined.contains("Guild > Alex joined."), joined.toString());
        // An online player's last_online is reset to 0 on joining.
        assertEquals(0, stored("players", "last_online", "Alex"));
        // Nothing arrives in the first 49 ticks, and the MOTD block comes on exactly the 50th.
        assertTrue(joined(answer("Alex", "wait 49")).isEmpty());
        assertEquals(List.of("-------------- Guild: Message Of The Day ----------------", "| Welcome home",
                "---------------------------------------------------"), answer("Alex", "wait 1"));

        run("Alex /guild notifications");
        // After turning notifications off, the member sees no notice line about the other member
        // quitting or joining.
        assertTrue(answer("Alex", "quit Steve", "join Steve").stream().noneMatch(line -> line.startsWith("Guild > Steve")));
    }
}
