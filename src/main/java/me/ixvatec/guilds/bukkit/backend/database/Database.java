/*
 * Defines the storage contract that each backend implements, plus the save sequences built on top
 * of it. The constructor reads the database.* settings and passes them to the subclass's connect.
 * This happens before the subclass's own constructor body runs, so connect must not rely on state
 * set up there. saveAll writes ranks, then members, then the guild record. The rank and player
 * passes first remove stored entries the guild no longer holds, then write the current ones.
 */
package me.ixvatec.guilds.bukkit.backend.database;

import java.sql.SQLException;
import java.util.UUID;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildPlayer;
import me.ixvatec.guilds.bukkit.api.objects.GuildRank;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;

public abstract class Database {

    private final Type type;

    public Database(Type type, ConfigManager configManager) {
        this.type = type;

        this.connect(
                configManager.getString("database.host"),
                configManager.getInt("database.port"),
                configManager.getString("database.name"),
                configManager.getString("database.username"),
                configManager.getString("database.password"),
                configManager.getBoolean("database.ssl")
        );
    }

    protected abstract void connect(String host, int port, String name, String username, String password, boolean ssl);

    public abstract void shutdown();

    public abstract void loadGuilds();

    public abstract Guild loadGuild(UUID uuid, boolean sendErrors);

    public abstract Guild registerGuild(String name);

    public abstract void saveGuild(Guild guild);

    public abstract void deleteGuild(UUID uuid);

    public abstract void registerPlayer(UUID uuid);

    public abstract GuildPlayer loadPlayer(UUID uuid);

    public abstract void savePlayer(Guild guild, GuildPlayer player);

    public abstract void clearPlayer(UUID uuid);

    public abstract void clearOldPlayers(Guild guild);

    public abstract UUID registerRank(UUID guildUuid, String rankName, boolean createDefault);

    public abstract GuildRank loadRank(UUID guildUuid, UUID rankUuid);

    public abstract void saveRank(UUID guildUuid, GuildRank rank);

    public abstract void deleteRank(UUID guildUuid, UUID rankUuid);

    public abstract void deleteOldRanks(Guild guild);

    /**
     * Registers one rank for each key under guilds.ranks in the ranks config. createDefault is
     * true, so each rank takes its settings from its own key. The UUIDs returned by registerRank
     * are discarded.
     */
    public void registerRanks(UUID guildUuid) {
        Guilds.get().getRanksConfig().getKeys("guilds.ranks").forEach(rankName -> {
            Guilds.get().debug("Registering rank " + rankName + " for guild " + guildUuid);

            registerRank(guildUuid, rankName, true);
        });

        Guilds.get().debug("Registered ranks for guild " + guildUuid);
    }

    public void saveAll(Guild guild) {
        saveRanks(guild);
        savePlayers(guild);
        saveGuild(guild);
    }

    public void saveRanks(Guild guild) {
        deleteOldRanks(guild);
        guild.getRanks().forEach(rank -> {
            saveRank(guild.getUuid(), rank);
        });
    }

    /**
     * clearOldPlayers runs first, so stored players that left the guild are detached before the
     * current members are written with this guild's UUID.
     */
    public void savePlayers(Guild guild) {
        clearOldPlayers(guild);
        guild.getMembers().forEach(player -> {
            savePlayer(guild, player);
        });
    }

    public Type getType() {
        return type;
    }

    /**
     * Identifies the backend; it is fixed at construction and read back through getType.
     */
    public enum Type {
        MYSQL,
        SQLITE,
        MONGODB,
    }

    /**
     * Lambda shapes that, unlike the java.util.function types, may throw SQLException.
     */
    @FunctionalInterface
    public interface ThrowingConsumer<T> {
        void accept(T t) throws SQLException;
    }

    @FunctionalInterface
    public interface ThrowingFunction<T, R> {
        R apply(T t) throws SQLException;
    }

}
