/*
 * Persists guilds, their ranks and their players through JDBC, choosing an SQLite file or a MySQL
 * URL from the configured type and creating three tables on connect. Every statement passes
 * through the synchronized update and query helpers, which share one lazily reopened Connection
 * and bind values with params. Startup runs loadGuilds, which builds each Guild from its rank
 * rows, player rows and guild row and adds it to GuildsManager, then deleteOldRanks(null) prunes
 * ranks of unloaded guilds. Guilds and players are written with REPLACE; ranks use a lookup
 * followed by UPDATE or INSERT.
 */
package me.ixvatec.guilds.bukkit.backend.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.enums.TagColorEnum;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildPlayer;
import me.ixvatec.guilds.bukkit.api.objects.GuildQuest;
import me.ixvatec.guilds.bukkit.api.objects.GuildRank;
import me.ixvatec.guilds.bukkit.api.objects.GuildSettings;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;
import me.ixvatec.guilds.shared.api.enums.PermissionsEnum;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;

/**
 * SQLite (a database.db file in the plugin folder) or MySQL/MariaDB storage, with the same rules as
 * MongoStorage. One row per guild, player and rank; lists are stored as JSON arrays.
 * Fields are assigned in connect(), which runs inside the Database constructor, so none has an
 * initializer.
 */
public class SQLStorage extends Database {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * The anonymous TypeToken subclass keeps the List<String> type argument at runtime, so
     * fromJson yields a list of strings.
     */
    private static final java.lang.reflect.Type STRING_LIST = new TypeToken<List<String>>() {}.getType();

    /**
     * Set in connect; username and password are only assigned for MySQL and stay null for SQLite.
     */
    private String url;
    private String username;
    private String password;
    /**
     * Shared by all statements and replaced by getConnection when it is null or no longer valid.
     */
    private Connection connection;

    /**
     * typeOf is evaluated before the super call, so an unknown type throws before the Database
     * constructor, and so before connect, runs.
     */
    public SQLStorage(String type, ConfigManager configManager) {
        super(typeOf(type), configManager);
    }

    /**
     * Only "sqlite" and "mysql" are SQL types. Anything else stops here, before any connection.
     */
    private static Type typeOf(String type) {
        // The comparison is case-sensitive and null-safe: "SQLite", "MYSQL" or null fall through
        // to the error, and so does "mongodb", which this class does not handle.
        if ("sqlite".equals(type)) return Type.SQLITE;
        if ("mysql".equals(type)) return Type.MYSQL;

        // The message is logged as severe and also thrown.
        String message = "Unknown database.type '" + type + "' in config.yml: use sqlite, mysql or mongodb.";
        Bukkit.getLogger().severe(message);
        throw new IllegalArgumentException(message);
    }

    /**
     * Host, port, name, username, password and ssl are only used for MySQL; the SQLite branch
     * ignores them.
     */
    @Override
    public void connect(String host, int port, String name, String username, String password, boolean ssl) {
        try {
            if (this.getType() == Type.SQLITE) {
                // Loading the driver class lets DriverManager find it; a missing driver gives
                // ClassNotFoundException, which is wrapped below.
                Class.forName("org.sqlite.JDBC");
                File folder = Guilds.get().getDataFolder();
                // Creates the plugin folder if absent so SQLite can create the file inside it; the
                // boolean result is not checked.
                folder.mkdirs();
                // The absolute path keeps the file location independent of the server's working
                // directory.
                this.url = "jdbc:sqlite:" + new File(folder, "database.db").getAbsolutePath();
            } else {
                Class.forName("com.mysql.cj.jdbc.Driver");
                this.url = "jdbc:mysql://" + host + ":" + port + "/" + name + "?useSSL=" + ssl + "&characterEncoding=UTF-8";
                this.username = username;
                this.password = password;
            }

            // This is the first call to getConnection, so a bad URL or bad credentials surface
            // here as an SQLException.
            this.createTables();
        } catch (ClassNotFoundException | SQLException e) {
            // Thrown before the success message and before any guild is loaded, so a failed
            // connection loads nothing.
            throw new IllegalStateException("Could not connect to the " + this.getType() + " database: " + e.getMessage(), e);
        }

        Bukkit.getLogger().info("Connected to the database.");

        // Same order as MongoStorage: deleteOldRanks(null) deletes every rank whose guild is not in
        // GuildsManager, so the guilds must be loaded first.
        this.loadGuilds();
        this.deleteOldRanks(null);

        // Counts every guild held in GuildsManager after the load.
        Guilds.get().getLogger().info("Loaded " + GuildsManager.getGuilds().size() + " Guilds from database");
    }

    /**
     * IF NOT EXISTS makes repeated runs do nothing, so existing tables are never altered; each
     * statement has no placeholders, hence the empty binder.
     */
    private void createTables() throws SQLException {
        // MySQL tables get utf8mb4 so colour codes and tag symbols are kept.
        String options = this.getType() == Type.MYSQL ? " DEFAULT CHARSET=utf8mb4" : "";

        // Uuids are 36-character strings; motd and games hold JSON arrays, tag_color holds a
        // TagColorEnum constant name, and the quest columns hold the GuildQuest progress and next
        // reset.
        this.update("CREATE TABLE IF NOT EXISTS guilds (" +
                "uuid VARCHAR(36) NOT NULL PRIMARY KEY, " +
                "name VARCHAR(64) NOT NULL, " +
                "tag VARCHAR(64), " +
                "tag_color VARCHAR(32), " +
                "level INT NOT NULL, " +
                "exp INT NOT NULL, " +
                "description TEXT, " +
                "motd TEXT, " +
                "motd_last_editor VARCHAR(36), " +
                "motd_last_edit BIGINT NOT NULL, " +
                "online_mode BOOLEAN NOT NULL, " +
                "slow_mode BOOLEAN NOT NULL, " +
                "shown BOOLEAN NOT NULL, " +
                "games TEXT, " +
                "discord_link TEXT, " +
                "creation_time BIGINT NOT NULL, " +
                "quest_progress INT NOT NULL, " +
                "quest_reset BIGINT NOT NULL)" + options, statement -> {});

        // guild is nullable: a null value marks a player outside any guild, which savePlayer
        // writes when passed a null guild.
        this.update("CREATE TABLE IF NOT EXISTS players (" +
                "uuid VARCHAR(36) NOT NULL PRIMARY KEY, " +
                "guild VARCHAR(36), " +
                "rank_uuid VARCHAR(36), " +
                "notifications BOOLEAN NOT NULL, " +
                "toggled BOOLEAN NOT NULL, " +
                "mute_time BIGINT NOT NULL, " +
                "join_time BIGINT NOT NULL, " +
                "last_online BIGINT NOT NULL)" + options, statement -> {});

        // The primary key is the rank uuid alone, with the owning guild in its own column;
        // permissions holds a JSON array of PermissionsEnum names.
        this.update("CREATE TABLE IF NOT EXISTS ranks (" +
                "uuid VARCHAR(36) NOT NULL PRIMARY KEY, " +
                "guild VARCHAR(36) NOT NULL, " +
                "name VARCHAR(64) NOT NULL, " +
                "display_name TEXT, " +
                "tag TEXT, " +
                "permissions TEXT NOT NULL, " +
                "priority INT NOT NULL, " +
                "default_rank BOOLEAN NOT NULL, " +
                "master_rank BOOLEAN NOT NULL)" + options, statement -> {});
    }

    /*
     * Statement helpers. Every value goes in through the binder as a parameter.
     */

    private Connection getConnection() throws SQLException {
        // Opened on first use and again when the old one was closed or timed out.
        if (this.connection == null || !this.connection.isValid(5)) {
            // isValid waits up to five seconds; SQLite connects with the URL only, MySQL also with
            // the stored credentials.
            this.connection = this.getType() == Type.SQLITE ?
                    DriverManager.getConnection(this.url) :
                    DriverManager.getConnection(this.url, this.username, this.password);
        }
        // Called only from the synchronized update and query, so two threads never open or use the
        // connection at the same time.
        return this.connection;
    }

    /**
     * Synchronized on this instance together with query and shutdown, so statements on the shared
     * connection run one at a time. The binder fills parameters before execution, the statement is
     * closed afterwards, and the returned row count is ignored by every caller here.
     */
    private synchronized int update(String sql, ThrowingConsumer<PreparedStatement> binder) throws SQLException {
        try (PreparedStatement statement = this.getConnection().prepareStatement(sql)) {
            binder.accept(statement);
            return statement.executeUpdate();
        }
    }

    /**
     * Reads every row with the mapper before returning, so callers may write while going through
     * the result.
     */
    private synchronized <R> List<R> query(String sql, ThrowingConsumer<PreparedStatement> binder, ThrowingFunction<ResultSet, R> mapper) throws SQLException {
        // The statement and the result set are closed before returning; any SQLException from the
        // binder or the mapper propagates to the caller.
        try (PreparedStatement statement = this.getConnection().prepareStatement(sql)) {
            binder.accept(statement);
            List<R> rows = new ArrayList<>();
            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) rows.add(mapper.apply(resultSet));
            }
            return rows;
        }
    }

    /**
     * Runs the full query and keeps only the first mapped row, or null when there is none; the SQL
     * has no LIMIT, so every matching row is still mapped.
     */
    private <R> R queryFirst(String sql, ThrowingConsumer<PreparedStatement> binder, ThrowingFunction<ResultSet, R> mapper) throws SQLException {
        List<R> rows = this.query(sql, binder, mapper);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * JDBC parameters are 1-based: params("a", 5) calls setObject(1, "a") then setObject(2, 5).
     * params() with no values binds nothing.
     */
    private static ThrowingConsumer<PreparedStatement> params(Object... values) {
        return statement -> {
            for (int i = 0; i < values.length; i++) statement.setObject(i + 1, values[i]);
        };
    }

    /**
     * Null stays null; any other text that is not a valid uuid makes UUID.fromString throw
     * IllegalArgumentException.
     */
    private static UUID uuid(String value) {
        return value == null ? null : UUID.fromString(value);
    }

    private static String string(UUID value) {
        return value == null ? null : value.toString();
    }

    /**
     * A null list becomes a null column; a list ["a","b"] becomes the text ["a","b"].
     */
    private static String toJson(List<String> list) {
        return list == null ? null : GSON.toJson(list);
    }

    /**
     * A null column becomes a null list, not an empty one.
     */
    private static List<String> fromJson(String json) {
        return json == null ? null : GSON.fromJson(json, STRING_LIST);
    }

    /**
     * Wraps the checked SQLException in an unchecked exception whose message names the action,
     * e.g. "save guild <uuid>", keeping the cause.
     */
    private static IllegalStateException error(String action, SQLException e) {
        return new IllegalStateException("Database error while trying to " + action + ": " + e.getMessage(), e);
    }

    /**
     * Synchronized, so it waits for a running statement. The field is not cleared, but isValid is
     * false on a closed connection, so a later statement would open a new one.
     */
    @Override
    public synchronized void shutdown() {
        try {
            if (this.connection != null) this.connection.close();
        } catch (SQLException e) {
            Bukkit.getLogger().warning("Could not close the database connection: " + e.getMessage());
        }
    }

    /**
     * All guild uuids are read first and the result is complete before loadGuild issues its own
     * queries. Any null from loadGuild, including the pass that creates default ranks, logs a
     * warning and skips that guild.
     */
    @Override
    public void loadGuilds() {
        List<UUID> guildUuids;
        try {
            guildUuids = this.query("SELECT uuid FROM guilds", params(), rs -> UUID.fromString(rs.getString("uuid")));
        } catch (SQLException e) {
            throw error("load guilds", e);
        }

        guildUuids.forEach(guildUuid -> {
            Guild guild = this.loadGuild(guildUuid, true);

            if (guild == null) {
                Bukkit.getLogger().warning("Failed to load guild with uuid " + guildUuid);
                return;
            }

            // Adding here means loadGuild's already-loaded check only sees guilds added earlier in
            // this loop.
            GuildsManager.getGuilds().add(guild);
        });
    }

    /**
     * Checks in this order: already loaded, row exists, ranks exist, master rank present, members
     * present, and only then reads the full guild row. Each failed check returns null.
     */
    @Override
    public Guild loadGuild(UUID uuid, boolean sendErrors) {
        // A guild already held in GuildsManager yields null, as in MongoStorage.
        if (GuildsManager.getByUuid(uuid) != null) {
            return null;
        }

        try {
            // Only existence matters, so each row maps to true and the list is tested for
            // emptiness.
            if (this.query("SELECT uuid FROM guilds WHERE uuid = ?", params(uuid.toString()), rs -> true).isEmpty()) {
                return null;
            }

            List<GuildRank> ranks = new ArrayList<>();
            // Each rank is read again in full by loadRank, with the same guild filter, so it is
            // found.
            for (UUID rankUuid : this.query("SELECT uuid FROM ranks WHERE guild = ?", params(uuid.toString()), rs -> UUID.fromString(rs.getString("uuid")))) {
                ranks.add(this.loadRank(uuid, rankUuid));
            }

            // A guild with no stored ranks gets the configured default ranks and, as in
            // MongoStorage, is not returned from this pass.
            if (ranks.isEmpty()) {
                this.registerRanks(uuid);
                // The result of this second load is discarded, so the caller still gets null from
                // this call.
                this.loadGuild(uuid, sendErrors);
                Guilds.get().debug("Created default ranks for guild with uuid " + uuid);
                return null;
            }

            // If several ranks are marked master, the first in query order is used.
            GuildRank masterRank = ranks.stream()
                    .filter(GuildRank::isMasterRank)
                    .findFirst().orElse(null);

            // With sendErrors false the load continues without a master rank, and the owner
            // becomes null through the masterRank check in the member filter below.
            if (sendErrors && masterRank == null) {
                Guilds.get().debug("Guild master rank not found in guild with uuid " + uuid);
                return null;
            }

            List<GuildPlayer> members = new ArrayList<>();
            // Members are the player rows whose guild column holds this guild's uuid; each is read
            // again by loadPlayer.
            for (UUID memberUuid : this.query("SELECT uuid FROM players WHERE guild = ?", params(uuid.toString()), rs -> UUID.fromString(rs.getString("uuid")))) {
                members.add(this.loadPlayer(memberUuid));
            }

            // Destructive, as in MongoStorage: with sendErrors, a guild with no players has its
            // ranks and its row deleted.
            if (sendErrors && members.isEmpty()) {
                // Ranks are deleted one by one before the guild row; no player rows exist for this
                // guild at this point.
                ranks.forEach(rank -> this.deleteRank(uuid, rank.getUuid()));
                this.deleteGuild(uuid);
                Guilds.get().debug("Deleted guild with uuid " + uuid + " for having no players");
                return null;
            }

            // queryFirst yields null if the row disappeared between the existence check and this
            // read.
            return this.queryFirst("SELECT * FROM guilds WHERE uuid = ?", params(uuid.toString()), rs -> {
                GuildSettings settings = new GuildSettings(
                        rs.getString("description"),
                        fromJson(rs.getString("motd")),
                        uuid(rs.getString("motd_last_editor")),
                        rs.getLong("motd_last_edit"),
                        rs.getBoolean("online_mode"),
                        rs.getBoolean("slow_mode"),
                        rs.getBoolean("shown"),
                        fromJson(rs.getString("games")),
                        rs.getString("discord_link"),
                        rs.getLong("creation_time")
                );

                GuildQuest quest = new GuildQuest(
                        uuid,
                        rs.getInt("quest_progress"),
                        rs.getLong("quest_reset")
                );

                // tag_color is stored by saveGuild as a constant name, which valueOf reads back; a
                // value matching no constant throws, and only SQLException is caught here. The
                // owner is the first member whose rank uuid equals the master rank's uuid.
                return new Guild(
                        uuid,
                        rs.getString("name"),
                        rs.getString("tag"),
                        TagColorEnum.valueOf(rs.getString("tag_color")),
                        rs.getInt("level"),
                        rs.getInt("exp"),
                        settings,
                        quest,
                        members.stream().filter(member -> masterRank != null && member.getRankUuid().equals(masterRank.getUuid())).findFirst().orElse(null),
                        members,
                        ranks
                );
            });
        } catch (SQLException e) {
            throw error("load guild " + uuid, e);
        }
    }

    /**
     * The name is checked only against guilds loaded in GuildsManager, not against stored rows.
     * The new guild starts at level 0 with 0 xp, a gray tag and null owner, members and ranks;
     * saveGuild needs only its settings and quest.
     */
    @Override
    public Guild registerGuild(String name) {
        // Returns null when a guild with this name is already loaded.
        if (GuildsManager.getByName(name) == null) {
            UUID uuid = UUID.randomUUID();

            Guild guild = new Guild(
                    uuid,
                    name,
                    null,
                    TagColorEnum.GRAY,
                    0,
                    0,
                    new GuildSettings(),
                    new GuildQuest(uuid),
                    null,
                    null,
                    null
            );

            // Row and ranks first, then a load with sendErrors false so the memberless guild is
            // not deleted at once.
            this.saveGuild(guild);
            this.registerRanks(uuid);

            // The random uuid is not yet in GuildsManager and the ranks now exist, so the load
            // returns a Guild with no members and a null owner; it is not added to GuildsManager
            // here.
            return this.loadGuild(uuid, false);
        }

        return null;
    }

    /**
     * The eighteen values must match the column list in order; level and xp both come from the
     * guild's level object.
     */
    @Override
    public void saveGuild(Guild guild) {
        GuildSettings settings = guild.getSettings();
        GuildQuest quest = guild.getQuest();

        try {
            // REPLACE writes the whole row, inserting it the first time.
            this.update("REPLACE INTO guilds (uuid, name, tag, tag_color, level, exp, description, motd, motd_last_editor, " +
                            "motd_last_edit, online_mode, slow_mode, shown, games, discord_link, creation_time, quest_progress, quest_reset) " +
                            "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    params(
                            guild.getUuid().toString(),
                            guild.getName(),
                            guild.getTag(),
                            guild.getTagColor().name(),
                            guild.getLevel().getLevel(),
                            guild.getLevel().getXp(),
                            settings.getDescription(),
                            toJson(settings.getMotd()),
                            string(settings.getMotdLastEditorUuid()),
                            settings.getMotdLastEdit(),
                            settings.isOnlineMode(),
                            settings.isSlowMode(),
                            settings.isShown(),
                            toJson(settings.getGames()),
                            settings.getDiscordLink(),
                            settings.getCreation(),
                            quest.getProgress(),
                            quest.getNextReset()
                    ));
        } catch (SQLException e) {
            throw error("save guild " + guild.getUuid(), e);
        }
    }

    /**
     * Deletes only the guild row; ranks and player rows are left, which is why loadGuild deletes
     * the ranks first.
     */
    @Override
    public void deleteGuild(UUID guildUuid) {
        try {
            this.update("DELETE FROM guilds WHERE uuid = ?", params(guildUuid.toString()));
        } catch (SQLException e) {
            throw error("delete guild " + guildUuid, e);
        }
    }

    /**
     * loadPlayer reads the full row just to test for its existence; the new row is written with a
     * null guild.
     */
    @Override
    public void registerPlayer(UUID uuid) {
        // Only a player with no stored row is written, with no guild.
        if (this.loadPlayer(uuid) == null) {
            this.savePlayer(null, new GuildPlayer(uuid));
            Guilds.get().debug("Registered a new player with uuid " + uuid);
        }
    }

    @Override
    public GuildPlayer loadPlayer(UUID uuid) {
        try {
            // The guild column is not read here; membership comes from the WHERE guild queries in
            // loadGuild. Null when the player has no row.
            return this.queryFirst("SELECT * FROM players WHERE uuid = ?", params(uuid.toString()), rs -> new GuildPlayer(
                    uuid,
                    uuid(rs.getString("rank_uuid")),
                    rs.getBoolean("notifications"),
                    rs.getBoolean("toggled"),
                    rs.getLong("mute_time"),
                    rs.getLong("join_time"),
                    rs.getLong("last_online"),
                    false
            ));
        } catch (SQLException e) {
            throw error("load player " + uuid, e);
        }
    }

    /**
     * With REPLACE the guild column takes the guild argument, so passing null detaches the player
     * even if the GuildPlayer still holds a rank uuid.
     */
    @Override
    public void savePlayer(Guild guild, GuildPlayer player) {
        try {
            // A null guild marks a player outside any guild.
            this.update("REPLACE INTO players (uuid, guild, rank_uuid, notifications, toggled, mute_time, join_time, last_online) " +
                            "VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                    params(
                            player.getUuid().toString(),
                            guild == null ? null : guild.getUuid().toString(),
                            string(player.getRankUuid()),
                            player.isNotifications(),
                            player.isToggle(),
                            player.getMuteTime(),
                            player.getJoin(),
                            player.getLastOnline()
                    ));
        } catch (SQLException e) {
            throw error("save player " + player.getUuid(), e);
        }
    }

    /**
     * Every stored column is overwritten with the values of a freshly built GuildPlayer for this
     * uuid.
     */
    @Override
    public void clearPlayer(UUID uuid) {
        // A fresh GuildPlayer with no guild replaces the stored row.
        this.savePlayer(null, new GuildPlayer(uuid));
    }

    /**
     * The uuid list is read completely before any player is cleared, so the writes do not disturb
     * the result being walked.
     */
    @Override
    public void clearOldPlayers(Guild guild) {
        List<UUID> stored;
        try {
            stored = this.query("SELECT uuid FROM players WHERE guild = ?", params(guild.getUuid().toString()), rs -> UUID.fromString(rs.getString("uuid")));
        } catch (SQLException e) {
            throw error("clear old players of guild " + guild.getUuid(), e);
        }

        // Only players stored under this guild but missing from its member list are reset.
        stored.stream().filter(playerUuid -> !guild.isMember(playerUuid)).forEach(this::clearPlayer);
    }

    /**
     * Returns the new rank uuid, or null when the name already exists in this guild. With
     * createDefault false the rank gets its own name as display name and tag, no permissions,
     * priority 0, and is neither master nor default.
     */
    @Override
    public UUID registerRank(UUID guildUuid, String rankName, boolean createDefault) {
        try {
            // A rank with this name already in the guild is left alone.
            if (!this.query("SELECT uuid FROM ranks WHERE guild = ? AND name = ?", params(guildUuid.toString(), rankName), rs -> true).isEmpty()) {
                return null;
            }
        } catch (SQLException e) {
            throw error("register rank " + rankName, e);
        }

        // For rankName "member" this reads guilds.ranks.member; the section is only used when
        // createDefault is true.
        ConfigurationSection rankSection = Guilds.get().getRanksConfig().getSection("guilds.ranks." + rankName);

        UUID uuid = UUID.randomUUID();
        // The same displayName is passed below as both display name and tag, so a new rank's tag
        // starts equal to its display name.
        String displayName = createDefault ? rankSection.getString("displayName") : rankName;
        // A permission name no constant has (a typo in ranks.yml) is left out: saveRank could not
        // store it and the guild would be left half created.
        List<PermissionsEnum> permissions = createDefault ?
                rankSection.getStringList("permissions").stream().map(PermissionsEnum::getByName).filter(Objects::nonNull).collect(Collectors.toList()) :
                new ArrayList<>();
        int priority = createDefault ? rankSection.getInt("priority") : 0;
        // Bukkit's getBoolean and getInt give false and 0 for a missing key, so an incomplete
        // section yields a plain rank with priority 0.
        boolean masterRank = createDefault && rankSection.getBoolean("master");
        boolean defaultRank = createDefault && rankSection.getBoolean("default");

        this.saveRank(guildUuid, new GuildRank(
                uuid,
                rankName,
                displayName,
                displayName,
                permissions,
                priority,
                defaultRank,
                masterRank
        ));

        return uuid;
    }

    /**
     * The uuid is read from the row; null when no rank with this uuid belongs to this guild.
     */
    @Override
    public GuildRank loadRank(UUID guildUuid, UUID rankUuid) {
        try {
            return this.queryFirst("SELECT * FROM ranks WHERE guild = ? AND uuid = ?", params(guildUuid.toString(), rankUuid.toString()), rs -> new GuildRank(
                    UUID.fromString(rs.getString("uuid")),
                    rs.getString("name"),
                    rs.getString("display_name"),
                    rs.getString("tag"),
                    // Stored by name; a name no longer known is dropped.
                    fromJson(rs.getString("permissions")).stream().map(PermissionsEnum::getByName).filter(Objects::nonNull).collect(Collectors.toList()),
                    rs.getInt("priority"),
                    rs.getBoolean("default_rank"),
                    rs.getBoolean("master_rank")
            ));
        } catch (SQLException e) {
            throw error("load rank " + rankUuid, e);
        }
    }

    @Override
    public void saveRank(UUID guildUuid, GuildRank rank) {
        // Permissions are stored by constant name as a JSON array, which loadRank maps back
        // through PermissionsEnum.getByName.
        String permissions = toJson(rank.getPermissions().stream().map(PermissionsEnum::getName).collect(Collectors.toList()));

        try {
            // Matched on guild and uuid, like MongoStorage: a rank uuid stored under another guild
            // makes the insert fail on the key rather than moving the rank.
            boolean exists = !this.query("SELECT uuid FROM ranks WHERE guild = ? AND uuid = ?", params(guildUuid.toString(), rank.getUuid().toString()), rs -> true).isEmpty();
            // An existing row keeps its uuid and guild and has every other column overwritten.
            if (exists) {
                this.update("UPDATE ranks SET name = ?, display_name = ?, tag = ?, permissions = ?, priority = ?, default_rank = ?, master_rank = ? " +
                                "WHERE guild = ? AND uuid = ?",
                        params(rank.getName(), rank.getDisplayName(), rank.getTag(), permissions, rank.getPriority(),
                                rank.isDefaultRank(), rank.isMasterRank(), guildUuid.toString(), rank.getUuid().toString()));
            } else {
                this.update("INSERT INTO ranks (uuid, guild, name, display_name, tag, permissions, priority, default_rank, master_rank) " +
                                "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        params(rank.getUuid().toString(), guildUuid.toString(), rank.getName(), rank.getDisplayName(), rank.getTag(),
                                permissions, rank.getPriority(), rank.isDefaultRank(), rank.isMasterRank()));
            }
        } catch (SQLException e) {
            throw error("save rank " + rank.getUuid(), e);
        }
    }

    /**
     * Both guild and uuid must match, so a rank uuid stored under another guild is not deleted.
     */
    @Override
    public void deleteRank(UUID guildUuid, UUID rankUuid) {
        try {
            this.update("DELETE FROM ranks WHERE guild = ? AND uuid = ?", params(guildUuid.toString(), rankUuid.toString()));
        } catch (SQLException e) {
            throw error("delete rank " + rankUuid, e);
        }
    }

    @Override
    public void deleteOldRanks(Guild guild) {
        try {
            // With no guild, every stored rank whose guild is not in GuildsManager is deleted. This
            // is only correct after all guilds are loaded.
            if (guild == null) {
                // Every (rank uuid, guild uuid) pair is read first; each pair whose guild is not
                // in GuildsManager is then deleted, e.g. ranks left behind by a guild row deleted
                // earlier.
                for (UUID[] rank : this.query("SELECT uuid, guild FROM ranks", params(),
                        rs -> new UUID[]{UUID.fromString(rs.getString("uuid")), UUID.fromString(rs.getString("guild"))})) {
                    if (GuildsManager.getByUuid(rank[1]) == null) {
                        this.deleteRank(rank[1], rank[0]);
                    }
                }
                return;
            }

            // Only this guild's stored ranks are compared; ranks that exist only in memory are not
            // written here.
            for (UUID uuid : this.query("SELECT uuid FROM ranks WHERE guild = ?", params(guild.getUuid().toString()), rs -> UUID.fromString(rs.getString("uuid")))) {
                // Stored ranks missing from the guild's in-memory list are deleted.
                if (guild.getRank(uuid) == null) {
                    this.deleteRank(guild.getUuid(), uuid);
                }
            }
        } catch (SQLException e) {
            throw error("delete old ranks", e);
        }
    }

}
