/*
 * Runs a server in proxy mode against a live Redis server, with RedisProbe as the other servers
 * and the proxy. Before each test the proxy-mode config is written and the probe subscribes, and
 * after each test the probe is closed. The first test reads what the server publishes when local
 * players change a guild. The second test publishes each message type and checks the effect on
 * local players and commands. Every wait goes through RedisProbe.await, which ticks the server so
 * it handles the Redis messages.
 */
package me.ixvatec.guilds.proxy;

import static me.ixvatec.guilds.proxy.RedisProbe.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.ServerTest;
import standin.bukkit.StandInServer;

/**
 * A server in proxy mode: what it publishes for the other servers and the proxy, and what it does with each message
 * type they publish (the probe plays the other server "A" and the proxy).
 */
class ServerRedisTest extends ServerTest {

    private RedisProbe redis;

    @BeforeEach
    void proxyMode() throws Exception {
        // The config must exist before start(false) runs in the test, because the plugin reads
        // proxy mode when it starts.
        RedisProbe.proxyMode(dir);
        // The constructor blocks until the subscription is live, so nothing the server publishes
        // at startup is missed.
        redis = new RedisProbe();
    }

    @AfterEach
    void closeProbe() {
        redis.close();
    }

    private void awaitReceived(String player, String text) {
        RedisProbe.await(server, () -> joined(server.messages(player)).contains(text), player + " receiving " + text);
    }

    @Test
    void publishesItsChangesForTheOthers() {
        start(false);
        // Carl never joins this server; his offline UUID is what the published invite data must
        // contain.
        String carl = StandInServer.offlineUUID("Carl").toString();
        run("join Bob", "perm Bob guilds.create", "join Admin", "perm Admin guilds.admin", "Bob /guild create Beta");

        // A single create publishes both a full GUILD_UPDATE and a compact GUILD_PROXY_UPDATE;
        // both must carry the same guild uuid, and the compact one carries the leader and the four
        // ranks of a new guild.
        JsonObject full = redis.await(server, "GUILD_UPDATE", "\"name\":\"Beta\"");
        JsonObject compact = redis.await(server, "GUILD_PROXY_UPDATE", "\"name\":\"Beta\"");
        String guild = full.get("uuid").getAsString();
        assertEquals(guild, compact.get("uuid").getAsString());
        assertEquals(StandInServer.offlineUUID("Bob").toString(), compact.get("leader").getAsString());
        assertEquals(4, compact.getAsJsonArray("ranks").size());

        // Carl is on another server of the proxy: invites and guild lines go to him over Redis.
        JsonArray online = new JsonArray();
        online.add("Carl");
        JsonObject players = new JsonObject();
        players.add("players", online);
        redis.publish("ONLINE_PLAYERS", players);
        // The invite is re-run on every poll, because it succeeds only after a tick has handled
        // the ONLINE_PLAYERS message that lists Carl.
        RedisProbe.await(server, () -> joined(answer("Bob", "Bob /guild invite Carl")).contains("You invited Carl"), "the invite");
        redis.await(server, "GUILD_INVITE", guild, "\"author\":\"Bob\"", carl);

        run("Bob /guildchat hello");
        redis.await(server, "GUILD_SPY_MESSAGE", guild, "hello");
        // The spy line goes out over Redis and also reaches the local Admin, who holds
        // guilds.admin.
        assertTrue(joined(server.messages("Admin")).contains("Guild Spy > Beta Bob"));

        run("Bob /guild disband");
        redis.await(server, "GUILD_DELETE", guild);
    }

    @Test
    void appliesWhatTheOthersPublish() {
        start(false);
        String alex = StandInServer.offlineUUID("Alex").toString();
        String bob = StandInServer.offlineUUID("Bob").toString();
        run("join Bob", "perm Bob guilds.create", "Bob /guild create Beta");
        // A copy, because the returned data belongs to the probe's received list, and adding
        // Alex's invite to it would change what later awaits match.
        JsonObject beta = redis.await(server, "GUILD_UPDATE", "\"name\":\"Beta\"").deepCopy();
        run("Bob /guild disband", "quit Bob", "join Alex", "join Admin", "perm Admin guilds.admin");
        // The disband removes Beta locally, so only the GUILD_UPDATE below can bring it back.
        assertTrue(joined(answer("console", "/guildadmin info Beta")).contains("Guild not found"));

        // From now on Beta lives on server A, which published it with an invite for Alex.
        String guild = beta.get("uuid").getAsString();
        beta.getAsJsonArray("invites").add(alex);
        // Beta returns with Alex already in its invites list, which the accept below needs.
        redis.publish("GUILD_UPDATE", beta);
        redis.publish("GUILD_INVITE", json("guild", guild, "author", "Bob", "target", alex));
        awaitReceived("Alex", "Bob invited you to Beta guild!");
        assertTrue(joined(answer("Alex", "Alex /guild accept")).contains("You accepted the invite to Beta guild!"));
        // Accepting here publishes a compact update that lists Alex's uuid.
        redis.await(server, "GUILD_PROXY_UPDATE", guild, alex);

        // The target is a player name, not a uuid; the server hands the text to that local player.
        redis.publish("GUILD_MESSAGE", json("target", "Alex", "message", "Guild > Bob: hi from A"));
        awaitReceived("Alex", "Guild > Bob: hi from A");
        redis.publish("GUILD_SPY_MESSAGE", json("guild", guild, "message", "Guild Spy > Beta Bob: psst"));
        awaitReceived("Admin", "Guild Spy > Beta Bob: psst");

        // The proxy: Bob logs in (and is listed online), then leaves.
        JsonArray online = new JsonArray();
        online.add("Alex");
        online.add("Bob");
        JsonObject players = new JsonObject();
        players.add("players", online);
        redis.publish("ONLINE_PLAYERS", players);
        // GUILD_JOIN names Bob by uuid, and Alex, the local member of Beta, is told "Bob joined."
        redis.publish("GUILD_JOIN", json("uuid", bob));
        awaitReceived("Alex", "Bob joined.");
        run("Alex /guildchat to Bob");
        // Bob is not on this server, so Alex's guild line for him goes out as a GUILD_MESSAGE
        // addressed to Bob by name.
        redis.await(server, "GUILD_MESSAGE", "\"target\":\"Bob\"", "to Bob");
        redis.publish("GUILD_LEAVE", json("uuid", bob));
        awaitReceived("Alex", "Bob left.");

        redis.publish("GUILD_DELETE", json("guild", guild));
        // Polled, because the deletion takes effect only on a later tick.
        RedisProbe.await(server, () -> joined(answer("Alex", "Alex /guild info")).contains("You are not in a guild"), "the deletion");
    }
}
