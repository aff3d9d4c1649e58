/*
 * Static helpers that publish guild messages through the plugin's Redis manager. Join and leave
 * messages carry a single field, the player's UUID as a string. The online-players message carries
 * a JSON array with the username of every player connected to the proxy.
 */
package me.ixvatec.guilds.velocity.redis;

import com.google.gson.JsonArray;

import java.util.UUID;

import me.ixvatec.guilds.libs.utils.redis.RedisManager;
import me.ixvatec.guilds.libs.utils.redis.json.JsonBuilder;
import me.ixvatec.guilds.shared.redis.MessageType;
import me.ixvatec.guilds.velocity.Guilds;

public final class Messaging {

    /**
     * Captured once when the class loads, so Guilds must have created its Redis manager before any
     * method here is first called.
     */
    private static final RedisManager REDIS = Guilds.get().getRedisManager();

    private Messaging(){
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static void sendJoinEvent(UUID uuid){
        REDIS.publish(MessageType.GUILD_JOIN, new JsonBuilder()
                .add("uuid", uuid.toString())
        );
    }

    public static void sendLeaveEvent(UUID uuid){
        REDIS.publish(MessageType.GUILD_LEAVE, new JsonBuilder()
                .add("uuid", uuid.toString())
        );
    }

    public static void updateGlobalPlayers() {
        JsonArray array = new JsonArray();
        Guilds.get().getServer().getAllPlayers().forEach(player -> array.add(player.getUsername()));

        REDIS.publish(MessageType.ONLINE_PLAYERS, new JsonBuilder()
                .add("players", array)
        );
    }
}
