package me.ixvatec.guilds.libs.utils.redis;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import lombok.Getter;

/**
 * Receives the messages of one channel whose types are the constants of an enum. A message is the
 * JSON object {"sender": id, "type": constant name, "data": object} that RedisManager publishes.
 */
@Getter
public abstract class RedisListener<T extends Enum<T>> {

    private final String channel;
    private final Class<T> type;

    public RedisListener(String channel, Class<T> type) {
        this.channel = channel;
        this.type = type;
    }

    /**
     * Called for every message of this channel; data is null when the message carried no JSON
     * object (for example a published JSON null).
     */
    public abstract void onMessage(T type, JsonObject data);

    /**
     * Decodes a message into its type constant and data and hands them to onMessage. A type that
     * is not a constant of the enum (another plugin version) is ignored.
     */
    public void handle(JsonObject message) {
        JsonElement typeName = message.get("type");
        if (typeName == null || !typeName.isJsonPrimitive()) return;

        T constant;
        try {
            constant = Enum.valueOf(type, typeName.getAsString());
        } catch (IllegalArgumentException unknown) {
            return;
        }

        JsonElement data = message.get("data");
        onMessage(constant, data != null && data.isJsonObject() ? data.getAsJsonObject() : null);
    }
}
