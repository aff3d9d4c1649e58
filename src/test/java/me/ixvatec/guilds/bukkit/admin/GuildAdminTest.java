/*
 * Drives each /guildadmin sub-command, also reached as /guildsadmin and /gadmin, from both the
 * console and a player given guilds.admin. Each reply is read through answer, and the guild's
 * state is checked through the plugin's API by reflection. One guild, Alpha, goes through tag,
 * level, motd, mute, transfer, kick and finally disband, so each step depends on the ones before.
 */
package me.ixvatec.guilds.bukkit.admin;

import static me.ixvatec.guilds.bukkit.PluginApi.api;
import static me.ixvatec.guilds.bukkit.PluginApi.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.ServerTest;
import standin.bukkit.StandInServer;

class GuildAdminTest extends ServerTest {

    /**
     * The guild is looked up again on each call, so after disband this returns null instead of a
     * stale object.
     */
    private Object alpha() throws Exception {
        return api("getGuildByName", "Alpha");
    }

    /**
     * member names a no-argument getter such as getLevel or getXp, which is called on the guild's
     * level object.
     */
    private Object level(String member) throws Exception {
        return call(call(alpha(), "getLevel"), member);
    }

    @Test
    void everySubCommandFromTheConsoleAndAnAdminPlayer() throws Exception {
        start(false);
        run("join Steve", "join Alex", "join Bob");
        // Bob is refused before Alpha even exists, so the permission check comes before the guild
        // lookup; with it he would have been told the guild was not found.
        assertEquals(List.of("You do not have the required permission"), answer("Bob", "Bob /guildadmin info Alpha"));
        run("perm Bob guilds.admin");
        assertEquals("Guild Admin Commands:", answer("Bob", "Bob /guildsadmin").get(0));
        assertEquals("Guild Admin Commands:", answer("console", "/gadmin").get(0));

        assertEquals(List.of("Guild Alpha has been created for Steve."), answer("console", "/gadmin create Alpha Steve"));
        // Names clash regardless of case: alpha collides with Alpha, and the reply echoes the name
        // as typed.
        assertEquals(List.of("Guild alpha already exists."), answer("Bob", "Bob /gadmin create alpha Alex"));
        run("Steve /guild invite Alex", "Alex /guild accept");
        String info = joined(answer("Bob", "Bob /gadmin info Alpha", "Bob /gadmin members Alpha"));
        // Members: 2/125 shows Alex joined, and the absence of 1970 shows that join times are real
        // rather than zero epoch millis.
        assertTrue(info.contains("Members: 2/125") && info.contains("Alex ●") && !info.contains("1970"), info);
        assertEquals(List.of("Guild not found."), answer("console", "/gadmin info Nope"));
        assertEquals("== Admin Menu - Guilds ==", answer("Bob", "Bob /gadmin menu").get(0));

        // Setters and adders stack: level 3 plus 2 gives 5, and xp 100 plus 50 gives 150, as the
        // assertions below check.
        run("Bob /gadmin settag Alpha ABC", "/gadmin settagcolor Alpha yellow", "Bob /gadmin setlevel Alpha 3",
                "/gadmin addlevel Alpha 2", "Bob /gadmin setxp Alpha 100", "/gadmin addxp Alpha 50");
        assertEquals("ABC YELLOW", call(alpha(), "getTag") + " " + call(alpha(), "getTagColor"));
        assertEquals("5 150", level("getLevel") + " " + level("getXp"));

        run("Steve /guild motd add Hello all");
        assertTrue(joined(answer("console", "/gadmin motd Alpha list")).contains("1. Hello all"));
        assertEquals(List.of("MOTD has been cleared."), answer("Bob", "Bob /gadmin motd Alpha clear"));
        // Clearing leaves the motd null rather than an empty list.
        assertNull(call(call(alpha(), "getSettings"), "getMotd"));

        run("/gadmin mute Alpha Alex 1h");
        assertEquals(List.of("Player Alex has been unmuted."), answer("Bob", "Bob /gadmin unmute Alpha Alex"));
        // Unmuting sets the member's mute time back to 0, the value that means not muted.
        assertEquals(0L, call(call(alpha(), "getMember", StandInServer.offlineUUID("Alex")), "getMuteTime"));

        // Transfer refuses a player outside the guild before the leader is changed.
        assertEquals(List.of("Player Bob is not in Alpha guild."), answer("console", "/gadmin transfer Alpha Bob"));
        run("/gadmin transfer Alpha Alex");
        assertEquals(StandInServer.offlineUUID("Alex"), call(alpha(), "getLeaderUuid"));
        // Kick takes only the player name; after the transfer Steve is a plain member, so he can
        // be kicked, and the second kick finds him in no guild.
        assertEquals(List.of("Player Steve has been kicked from Alpha."), answer("Bob", "Bob /gadmin kick Steve"));
        assertEquals(List.of("Player Steve is not in a guild."), answer("console", "/gadmin kick Steve"));

        // Disband is given the leader Alex, not a guild name, and it resolves Alpha through him.
        assertEquals(List.of("Guild Alpha has been disbanded."), answer("console", "/gadmin disband Alex"));
        assertNull(alpha());
    }
}
