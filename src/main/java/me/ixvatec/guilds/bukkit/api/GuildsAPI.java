/*
 * Static entry point for outside code: each method forwards straight to GuildsManager, so guild
 * lists and lookups all come from that manager's data.
 */
package me.ixvatec.guilds.bukkit.api;

import java.util.List;
import java.util.UUID;

import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;

import org.jetbrains.annotations.Nullable;

public final class GuildsAPI {

    public static List<Guild> getGuilds() {
        return GuildsManager.getGuilds();
    }

    public static List<Guild> getShownGuilds() {
        return GuildsManager.getShownGuilds();
    }

    /**
     * The uuid, player and name lookups may return null when the manager finds no matching guild.
     */
    public static @Nullable Guild getGuildByUuid(UUID uuid) {
        return GuildsManager.getByUuid(uuid);
    }

    public static @Nullable Guild getGuildByPlayer(UUID player) {
        return GuildsManager.getByPlayer(player);
    }

    public static @Nullable Guild getGuildByName(String name) {
        return GuildsManager.getByName(name);
    }


    /**
     * Throwing here also stops creation by reflection.
     */
    private GuildsAPI() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
