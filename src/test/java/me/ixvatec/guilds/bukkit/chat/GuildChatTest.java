/*
 * Checks guild chat sent through /clanchat and /gc. Members receive each message tagged with the
 * sender's rank, and holders of guilds.admin see a spy copy. Mutes block until their end time and
 * then reset to 0, and slow mode enforces a 10-second gap. Timers are advanced by writing mute
 * times and cooldowns straight into the live guild objects got through the API.
 */
package me.ixvatec.guilds.bukkit.chat;

import static me.ixvatec.guilds.bukkit.PluginApi.api;
import static me.ixvatec.guilds.bukkit.PluginApi.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import standin.ServerTest;
import standin.bukkit.StandInServer;

class GuildChatTest extends ServerTest {

    private void startWithTwoMembers() {
        start(false);
        run("join Steve", "perm Steve guilds.create", "Steve /guild create Alpha", "join Alex", "Steve /guild invite Alex",
                "Alex /guild accept", "join Bob", "join Eve", "perm Eve guilds.admin");
    }

    private Object alex() throws Exception {
        return call(api("getGuildByName", "Alpha"), "getMember", StandInServer.offlineUUID("Alex"));
    }

    @Test
    void membersChatWithTheirRankTagAndAdminsSpy() {
        startWithTwoMembers();
        // answer returns what Steve receives while Alex's command runs, so this list is the
        // delivered line.
        List<String> steve = answer("Steve", "Alex /clanchat hello all");
        assertEquals(List.of("Guild > Alex [Member]: hello all"), steve);
        // Only Eve's last message is compared, which skips anything she got during setup.
        assertEquals(List.of("Guild Spy > Alpha Alex [Member]: hello all"), server.messages("Eve").subList(server.messages("Eve").size() - 1, server.messages("Eve").size()));
        assertEquals(List.of("You are not in a guild"), answer("Bob", "Bob /gc hi"));
        // Bob is outside any guild, so Steve receives nothing from his attempt.
        assertTrue(answer("Steve", "Bob /gc hi").isEmpty());
    }

    @Test
    void aMuteHoldsUntilItsEndTime() throws Exception {
        startWithTwoMembers();
        assertEquals(List.of("Invalid time soon. Use for example 30s, 10m or 1h."), answer("console", "/gadmin mute Alpha Alex soon"));
        // A duration that does not parse is refused without touching the mute time, which stays 0.
        assertEquals(0L, call(alex(), "getMuteTime"));
        assertEquals(List.of("Player Alex has been muted for 10 minutes."), answer("console", "/gadmin mute Alpha Alex 10m"));
        assertTrue(answer("Alex", "Alex /gc hi").get(0).startsWith("You are muted right now! You will be able to send another message on "));
        assertTrue(answer("Steve", "Alex /gc hi").isEmpty());

        // An end time one millisecond in the past expires the mute without waiting; the next
        // message goes through and the mute time drops back to 0.
        call(alex(), "setMuteTime", System.currentTimeMillis() - 1);
        assertEquals(List.of("Guild > Alex [Member]: after"), answer("Steve", "Alex /gc after"));
        assertEquals(0L, call(alex(), "getMuteTime"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void slowModeMakesAMemberWaitBetweenMessages() throws Exception {
        startWithTwoMembers();
        run("Steve /guild slow", "Alex /gc one");
        assertEquals(List.of("You are chatting too fast! You will be able to send another message in 10s."), answer("Alex", "Alex /gc two"));
        // The map is the guild's live one, so writing to it changes what the chat check sees.
        Map<UUID, Long> cooldowns = (Map<UUID, Long>) call(api("getGuildByName", "Alpha"), "getCooldowns");
        // Backdating Alex's last message by exactly 10 000 ms meets the 10s throttle, so the third
        // message is delivered.
        cooldowns.put(StandInServer.offlineUUID("Alex"), System.currentTimeMillis() - 10_000);
        assertEquals(List.of("Guild > Alex [Member]: three"), answer("Steve", "Alex /gc three"));
    }
}
