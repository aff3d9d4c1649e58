/*
 * Uses the public GuildsAPI the way another plugin would, through PluginApi's reflection. Lookups
 * by name, UUID and player return the very same guild instance, and unknown keys give null. A
 * listener loaded through the plugin's class loader can cancel xp changes made both by direct API
 * calls and by admin commands.
 */
package me.ixvatec.guilds.bukkit.api;

import static me.ixvatec.guilds.bukkit.PluginApi.api;
import static me.ixvatec.guilds.bukkit.PluginApi.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

import me.ixvatec.guilds.bukkit.PluginApi;
import me.ixvatec.guilds.bukkit.api.events.level.GuildXpChangeEvent;
import standin.ServerTest;
import standin.bukkit.StandInServer;

class GuildsApiTest extends ServerTest {

    /** Another plugin's listener that refuses every xp change. */
    public static class FreezeXp implements Listener {
        /**
         * Cancelling every GuildXpChangeEvent means no path may change the xp while this listener
         * is registered.
         */
        @EventHandler
        public void on(GuildXpChangeEvent event) {
            event.setCancelled(true);
        }
    }

    @Test
    void anotherPluginFindsGuildsByUuidPlayerAndName() throws Exception {
        start(false);
        run("join Steve", "perm Steve guilds.create", "Steve /guild create Alpha", "join Bob");
        Object alpha = api("getGuildByName", "alpha");
        assertNotNull(alpha);
        // assertSame rather than assertEquals: each lookup hands back the one instance, so changes
        // made through any of them are shared.
        assertSame(alpha, api("getGuildByUuid", call(alpha, "getUuid")));
        assertSame(alpha, api("getGuildByPlayer", StandInServer.offlineUUID("Steve")));
        assertEquals(List.of(alpha), api("getGuilds"));
        assertNull(api("getGuildByName", "Nope"));
        // Bob has joined but belongs to no guild, so the lookup gives null rather than failing.
        assertNull(api("getGuildByPlayer", StandInServer.offlineUUID("Bob")));
        assertNull(api("getGuildByUuid", UUID.randomUUID()));
    }

    @Test
    void aCancelledXpChangeLeavesTheXp() throws Exception {
        start(false);
        run("join Steve", "perm Steve guilds.create", "Steve /guild create Alpha");
        PluginApi.listen(FreezeXp.class);
        Object level = call(api("getGuildByName", "Alpha"), "getLevel");
        call(level, "addXp", 500);
        run("/gadmin addxp Alpha 20000");
        // Level 1 and xp 0 show that both the direct addXp of 500 and the admin addxp of 20000
        // were refused.
        assertEquals("1 0", call(level, "getLevel") + " " + call(level, "getXp"));
    }
}
