package me.ixvatec.guilds.libs.utils.redis;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.Getter;

import me.ixvatec.guilds.libs.utils.bukkit.task.Tasks;
import me.ixvatec.guilds.libs.utils.redis.json.JsonBuilder;

import redis.clients.jedis.DefaultJedisClientConfig;
import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisPubSub;

/**
 * Publish/subscribe connection to a Redis server, shared by the Bukkit, BungeeCord and Velocity
 * plugins. Messages go out on the listener's channel as
 * {"sender": id of this manager, "type": enum constant name, "data": JSON}; the subscribed
 * channels are read on a background thread, and messages this manager published itself are
 * skipped, so a server never applies its own updates a second time.
 */
public class RedisManager {

    private static final Logger LOGGER = Logger.getLogger("Redis");

    @Getter private final String name;
    private final String[] channels;
    private final RedisListener<?> listener;
    /**
     * When true, messages are handled on the Bukkit main thread (the next server tick, through the
     * library's Tasks), so only a Bukkit server may pass true; Bukkit is not touched otherwise.
     */
    private final boolean sync;
    private final String sender = UUID.randomUUID().toString();
    private final JedisPool pool;
    private final CountDownLatch subscribed = new CountDownLatch(1);

    private volatile JedisPubSub pubSub;
    private volatile boolean closed;

    /**
     * Connects to host:port (an empty or null username or password means none) and subscribes the
     * listener to the channels. name names the connection (CLIENT SETNAME) and the thread. sync is true on a Bukkit server, whose handlers touch the world and
     * the guild cache, and false on the proxies, which handle messages on the Redis thread. Waits
     * up to three seconds for the subscription, so messages published right after are received.
     */
    public RedisManager(String name, String[] channels, String host, int port, String username,
                        String password, RedisListener<?> listener, boolean sync) {
        this.name = name;
        this.channels = channels;
        this.listener = listener;
        this.sync = sync;

        boolean auth = password != null && !password.isEmpty();
        this.pool = new JedisPool(new JedisPoolConfig(), new HostAndPort(host, port), DefaultJedisClientConfig.builder()
                .user(auth && username != null && !username.isEmpty() ? username : null)
                .password(auth ? password : null)
                .clientName(name)
                .build());

        Thread thread = new Thread(this::subscribe, name + "-redis-subscriber");
        thread.setDaemon(true);
        thread.start();

        try {
            if (!subscribed.await(3, TimeUnit.SECONDS)) {
                LOGGER.warning("[" + name + "] Not subscribed to Redis at " + host + ":" + port + " yet.");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void publish(Enum<?> type, JsonBuilder body) {
        publish(type, body.getJsonObject());
    }

    public void publish(Enum<?> type, JsonElement body) {
        JsonObject message = new JsonObject();
        message.addProperty("sender", sender);
        message.addProperty("type", type.name());
        message.add("data", body == null ? JsonNull.INSTANCE : body);

        try (Jedis jedis = pool.getResource()) {
            jedis.publish(listener.getChannel(), message.toString());
        } catch (Exception e) {
            LOGGER.warning("[" + name + "] Could not publish " + type.name() + " to Redis: " + e);
        }
    }

    /** Stops the subscription and closes the connections. */
    public void close() {
        closed = true;
        JedisPubSub current = pubSub;
        if (current != null && current.isSubscribed()) {
            try {
                current.unsubscribe();
            } catch (Exception ignored) {
                // The connection is already gone.
            }
        }
        pool.close();
    }

    /** Runs on the subscriber thread; subscribes again five seconds after a lost connection. */
    private void subscribe() {
        while (!closed) {
            try (Jedis jedis = pool.getResource()) {
                pubSub = new JedisPubSub() {
                    @Override
                    public void onSubscribe(String channel, int subscribedChannels) {
                        if (subscribedChannels == channels.length) subscribed.countDown();
                    }

                    @Override
                    public void onMessage(String channel, String message) {
                        receive(channel, message);
                    }
                };
                jedis.subscribe(pubSub, channels);
            } catch (Exception e) {
                if (closed) return;
                LOGGER.warning("[" + name + "] Redis subscription failed (" + e.getMessage() + "), retrying in 5 seconds.");
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }

    private void receive(String channel, String raw) {
        if (!channel.equals(listener.getChannel())) return;

        JsonObject message;
        try {
            message = JsonParser.parseString(raw).getAsJsonObject();
        } catch (Exception e) {
            LOGGER.warning("[" + name + "] Ignored a message that is not a JSON object: " + raw);
            return;
        }
        JsonElement from = message.get("sender");
        if (from != null && from.isJsonPrimitive() && sender.equals(from.getAsString())) return;

        Runnable handle = () -> {
            try {
                listener.handle(message);
            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "[" + name + "] Could not handle Redis message " + raw, e);
            }
        };

        if (sync) {
            Tasks.get().later(handle, 0L);
        } else {
            handle.run();
        }
    }
}
