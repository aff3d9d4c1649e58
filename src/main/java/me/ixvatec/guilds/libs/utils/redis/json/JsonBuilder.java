/*
 * Builds a Gson JsonObject through chained calls: each add writes one property into the single
 * object held here and returns the builder, and the Lombok getter returns that same object.
 */
package me.ixvatec.guilds.libs.utils.redis.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import lombok.Getter;

/**
 * Fluent builder of a Gson JsonObject; every add returns this builder.
 */
@Getter
public class JsonBuilder {

    /**
     * Gson keeps one entry per key, so adding a key again replaces its earlier value.
     */
    private final JsonObject jsonObject = new JsonObject();

    /**
     * A null value is stored by Gson as JSON null.
     */
    public JsonBuilder add(String key, String value) {
        jsonObject.addProperty(key, value);
        return this;
    }

    public JsonBuilder add(String key, boolean value) {
        jsonObject.addProperty(key, value);
        return this;
    }

    public JsonBuilder add(String key, long value) {
        jsonObject.addProperty(key, value);
        return this;
    }

    public JsonBuilder add(String key, int value) {
        jsonObject.addProperty(key, value);
        return this;
    }

    public JsonBuilder add(String key, JsonElement value) {
        jsonObject.add(key, value);
        return this;
    }
}
