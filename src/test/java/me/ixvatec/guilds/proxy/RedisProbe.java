package me.ixvatec.guilds.proxy;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPubSub;

import standin.bukkit.StandInServer;

/**
 * The guilds channel of the Redis server on 127.0.0.1:6379 as another server or proxy sees it: what the
 * plugin publishes, and messages published in the plugin's shape under another sender.
 */
final class RedisProbe implements AutoCloseable {

    private final JedisPool pool = new JedisPool("127.0.0.1", 6379);
    private final List<JsonObject> received = new CopyOnWriteArrayList<>();
    private final JedisPubSub pubSub = new JedisPubSub() {
        @Override
        public void onMessage(String channel, String message) {
            JsonObject parsed = JsonParser.parseString(message).getAsJsonObject();
            if (!parsed.get("sender").getAsString().equals("probe")) received.add(parsed);
        }
    };

    RedisProbe() {
        Thread thread = new Thread(() -> {
            try (Jedis jedis = pool.getResource()) {
                jedis.subscribe(pubSub, "guilds");
            }
        });
        thread.setDaemon(true);
        thread.start();
        await(null, pubSub::isSubscribed, "the subscription");
    }

    void publish(String type, JsonObject data) {
        JsonObject message = json("sender", "probe", "type", type);
        message.add("data", data);
        try (Jedis jedis = pool.getResource()) {
            jedis.publish("guilds", message.toString());
        }
    }

    /** The data of the first message of that type whose text has all the parts, waited for. */
    JsonObject await(StandInServer server, String type, String... parts) {
        Predicate<JsonObject> match = message -> {
            if (!message.get("type").getAsString().equals(type)) return false;
            for (String part : parts) if (!message.get("data").toString().contains(part)) return false;
            return true;
        };
        await(server, () -> received.stream().anyMatch(match), type);
        return received.stream().filter(match).findFirst().get().getAsJsonObject("data");
    }

    /** Polls for five seconds at most, ticking the server, which handles Redis messages on its ticks. */
    static void await(StandInServer server, BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("Timed out waiting for " + what);
            if (server != null) server.tick(1);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Writes a config.yml that turns proxy mode on, with Redis on 127.0.0.1 without a user; the plugin adds the rest. */
    static void proxyMode(File dir) throws IOException {
        File config = new File(dir, "plugins/Guilds/config.yml");
        config.getParentFile().mkdirs();
        Files.writeString(config.toPath(), "redis:\n  host: 127.0.0.1\n  username: ''\nguilds:\n  settings:\n    bungeecord:\n      enabled: true\n");
    }

    static JsonObject json(String... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) object.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return object;
    }

    @Override
    public void close() {
        pubSub.unsubscribe();
        pool.close();
    }
}
