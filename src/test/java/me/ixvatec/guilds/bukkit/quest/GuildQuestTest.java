/*
 * Exercises the weekly guild quest by reflection through PluginApi: api looks up Alpha by name,
 * call invokes a named method, set writes a field and listen registers a listener class. The first
 * test passes tiers and checks the experience gained and that the reached tier survives a restart.
 * The second checks that the stored reset time is restored. The third forces a weekly reset and
 * then checks that a tier cancelled by another plugin pays nothing. Each helper looks the guild up
 * again, so after a restart the freshly loaded objects are used.
 */
package me.ixvatec.guilds.bukkit.quest;

import static me.ixvatec.guilds.bukkit.PluginApi.api;
import static me.ixvatec.guilds.bukkit.PluginApi.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import me.ixvatec.guilds.bukkit.PluginApi;
import me.ixvatec.guilds.bukkit.api.events.quest.GuildQuestCompleteEvent;
import standin.ServerTest;

/** Default tiers: 25, 100, 500 and 1500 progress, each worth 50000 guild xp. */
class GuildQuestTest extends ServerTest {

    /** Another plugin's listener that refuses every quest tier. */
    public static class RefuseTiers implements Listener {
        /**
         * Cancelling every completion event stops the tier from advancing or paying experience, as
         * the last test checks.
         */
        @EventHandler(priority = EventPriority.LOWEST)
        public void on(GuildQuestCompleteEvent event) {
            event.setCancelled(true);
        }
    }

    private Object guild() throws Exception {
        return api("getGuildByName", "Alpha");
    }

    private Object quest() throws Exception {
        return call(guild(), "getQuest");
    }

    private int tier() throws Exception {
        // The tier id is the next tier to reach, counted from 1.
        return (int) call(call(quest(), "getTier"), "getId");
    }

    /** Level and xp; levels 1-4 cost 11000, 12000, 13000 and 14000 xp (50000 in all), later ones 15000. */
    private String levelAndXp() throws Exception {
        // Level and xp are joined into one string so a single assertion checks both.
        Object level = call(guild(), "getLevel");
        return "level " + call(level, "getLevel") + ", xp " + call(level, "getXp");
    }

    private void startWithGuild() {
        start(false);
        run("join Steve", "perm Steve guilds.create", "Steve /guild create Alpha");
    }

    @Test
    void progressPassesTiersEachGivingItsXpAndBroadcastOnceAcrossARestart() throws Exception {
        startWithGuild();
        // Counting Steve's messages first lets only the messages from the progress call be joined.
        int before = server.messages("Steve").size();
        call(quest(), "addProgress", 120);
        String got = joined(server.messages("Steve").subList(before, server.messages("Steve").size()));
        assertTrue(got.contains("completed Tier 1 of this week's Guild Quest!") && got.contains("completed Tier 2"), got);
        assertTrue(got.contains("+50000 Guild Experience") && !got.contains("Tier 3"), got);
        // Progress of 120 passes the 25 and 100 tiers, giving 100000 xp: 50000 raise level 1 to 5,
        // and the other 50000 buy three levels of 15000 with 5000 left over, which gives level 8
        // with xp 5000.
        assertEquals("level 8, xp 5000", levelAndXp());
        assertEquals(3, tier());

        run("quit Steve");
        restart(false);
        run("join Steve");
        assertEquals(3, tier());
        // Progress reaches 130, still below the 500 tier, so no xp is added and no second
        // broadcast is sent.
        call(quest(), "addProgress", 10);
        assertEquals("level 8, xp 5000", levelAndXp());

        call(quest(), "addProgress", 2000);
        // At 2130 progress tiers 3 and 4 pay 100000 more: 105000 is exactly seven levels of 15000,
        // so the guild reaches level 15 with xp 0.
        assertEquals("level 15, xp 0", levelAndXp());
        assertTrue((boolean) call(quest(), "hasCompleted"));
    }

    @Test
    void theStoredResetTimeComesBackAfterARestart() throws Exception {
        startWithGuild();
        long reset = System.currentTimeMillis() + 3_600_000L;
        // The reset time is written into the field directly so the restart has a known value to
        // restore.
        PluginApi.set(quest(), "nextReset", reset);
        restart(false);
        assertEquals(reset, (long) call(quest(), "getNextReset"));
    }

    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void theWeeklyResetStartsOverAndACancelledTierGivesNothing() throws Exception {
        startWithGuild();
        // Progress of 30 passes tier 1, giving level 5 with xp 0 before the reset.
        call(quest(), "addProgress", 30);
        PluginApi.set(quest(), "nextReset", System.currentTimeMillis() - 1);
        // After 1200 ticks the reset time set in the past has been noticed, progress is back at 0
        // and a new reset time lies ahead; the separate-thread timeout ends the test if ticking
        // hangs.
        server.tick(1200);
        assertEquals(0, call(quest(), "getProgress"));
        assertEquals(1, tier());
        assertTrue((long) call(quest(), "getNextReset") > System.currentTimeMillis());

        PluginApi.listen(RefuseTiers.class);
        call(quest(), "addProgress", 30);
        assertEquals(1, tier());
        // The refused tier stays at 1 and the earned level is not touched by the reset, so the
        // level stays at 5 with xp 0.
        assertEquals("level 5, xp 0", levelAndXp());
    }
}
