/*
 * Keeps guilds, players and ranks in three MongoDB collections, with each document keyed by a UUID
 * string in _id. Player and rank documents point back to their guild through a "guild" field.
 * Connecting loads every stored guild into GuildsManager and then purges ranks whose guild did not
 * load. Loading a guild assembles its ranks, its members and its settings and quest sub-documents
 * into one Guild. Every save is a full-document replace with upsert, so a single call serves for
 * both insert and update.
 */
package me.ixvatec.guilds.bukkit.backend.database;

import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.ReplaceOptions;

import java.util.ArrayList;
import java.util.List;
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

import org.bson.Document;
import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;

import static com.mongodb.client.model.Filters.and;
import static com.mongodb.client.model.Filters.eq;

public class MongoStorage extends Database {

    /**
     * Created in connect, which the superclass constructor calls, and released by shutdown.
     */
    private MongoClient client;
    private MongoCollection<Document> guildsCollection;
    private MongoCollection<Document> playersCollection;
    private MongoCollection<Document> ranksCollection;

    public MongoStorage(ConfigManager configManager) {
        super(Type.MONGODB, configManager);
    }

    @Override
    public void connect(String host, int port, String name, String username, String password, boolean ssl) {
        if (username != null && !username.isEmpty()) {
            // With a username, the credentials go into the connection string. Otherwise only host,
            // port and database name are used. The ssl setting turns TLS on or off either way.
            this.client = MongoClients.create(String.format("mongodb://%s:%s@%s:%d/%s?tls=%b", username, password, host, port, name, ssl));
        } else {
            // Without credentials, the connection string carries only host, port and database
            // name.
            this.client = MongoClients.create(String.format("mongodb://%s:%s/%s?tls=%b", host, port, name, ssl));
        }

        // The configured name appears both in the connection string and here, and the three
        // collections are taken from that same database.
        MongoDatabase database = this.client.getDatabase(name);
        this.guildsCollection = database.getCollection("guilds");
        this.playersCollection = database.getCollection("players");
        this.ranksCollection = database.getCollection("ranks");

        Bukkit.getLogger().info("Connected to the database.");

        // Guilds must be in GuildsManager before the sweep runs, because the sweep deletes every
        // rank whose guild is not found there.
        this.loadGuilds();
        this.deleteOldRanks(null);

        Guilds.get().getLogger().info("Loaded " + GuildsManager.getGuilds().size() + " Guilds from database");
    }

    @Override
    public void shutdown() {
        this.client.close();
    }

    @Override
    public void loadGuilds() {
        // A null result is skipped with a warning. Besides a missing document, null also covers a
        // guild that was already loaded, one that just received default ranks, and one that was
        // deleted for having no members.
        this.guildsCollection.find().forEach(guildDocument -> {
            UUID guildUuid = UUID.fromString(guildDocument.getString("_id"));
            Guild guild = this.loadGuild(guildUuid, true);

            if (guild == null) {
                Bukkit.getLogger().warning("Failed to load guild with uuid " + guildUuid);
                return;
            }

            GuildsManager.getGuilds().add(guild);
        });
    }

    /**
     * Returns null when the guild is already in GuildsManager, so repeated loads never build a
     * second copy. With sendErrors true, a guild lacking a master rank is rejected, and one with
     * no member documents is erased.
     */
    @Override
    public Guild loadGuild(UUID uuid, boolean sendErrors) {
        if (GuildsManager.getByUuid(uuid) != null) {
            return null;
        }

        Document guildDocument = this.guildsCollection.find(Filters.eq("_id", uuid.toString())).first();
        if (guildDocument == null) {
            return null;
        }

        List<GuildPlayer> members = new ArrayList<>();
        List<GuildRank> ranks = new ArrayList<>();

        this.ranksCollection.find(Filters.eq("guild", uuid.toString())).forEach(rankDocument -> {
            ranks.add(this.loadRank(uuid, UUID.fromString(rankDocument.getString("_id"))));
        });

        // A guild with no rank documents gets the configured default ranks and is loaded again.
        // The nested call's result is not returned, though, and this call still yields null.
        if (ranks.isEmpty()) {
            this.registerRanks(uuid);
            this.loadGuild(uuid, sendErrors);
            Guilds.get().debug("Created default ranks for guild with uuid " + uuid);
            return null;
        }

        GuildRank masterRank = ranks.stream()
                .filter(GuildRank::isMasterRank)
                .findFirst().orElse(null);

        // With sendErrors false the master rank may be absent; the guild master below then becomes
        // null.
        if (sendErrors && masterRank == null) {
            Guilds.get().debug("Guild master rank not found in guild with uuid " + uuid);
            return null;
        }

        // Members are the player documents whose guild field holds this UUID; each one is read
        // again by its _id through loadPlayer.
        this.playersCollection.find(Filters.eq("guild", uuid.toString())).forEach(memberDocument -> {
            members.add(this.loadPlayer(UUID.fromString(memberDocument.getString("_id"))));
        });

        // Both the guild's ranks and its guild document are removed. Player documents need no
        // cleanup here, since none point at this guild.
        if (sendErrors && members.isEmpty()) {
            ranks.forEach(rank -> this.deleteRank(uuid, rank.getUuid()));
            this.deleteGuild(uuid);
            Guilds.get().debug("Deleted guild with uuid " + uuid + " for having no players");
            return null;
        }

        // motd, motdLastEditor and games may be missing, and map to null rather than failing the
        // list or UUID conversion.
        Document settingsDocument = guildDocument.get("settings", Document.class);
        GuildSettings settings = new GuildSettings(
                settingsDocument.getString("description"),
                settingsDocument.get("motd") == null ? null : settingsDocument.getList("motd", String.class),
                settingsDocument.get("motdLastEditor") == null ? null : UUID.fromString(settingsDocument.getString("motdLastEditor")),
                settingsDocument.getLong("motdLastEdit"),
                settingsDocument.getBoolean("onlineMode"),
                settingsDocument.getBoolean("slowMode"),
                settingsDocument.getBoolean("shown"),
                settingsDocument.get("games") == null ? null : settingsDocument.getList("games", String.class),
                settingsDocument.getString("discordLink"),
                settingsDocument.getLong("creationTime")
        );

        Document questsDocument = guildDocument.get("quests", Document.class);
        GuildQuest quest = new GuildQuest(
                uuid,
                questsDocument.getInteger("progress"),
                questsDocument.getLong("reset")
        );

        // The guild master is the first member whose rank UUID equals the master rank's UUID, or
        // null when there is no such member or no master rank.
        return new Guild(
                uuid,
                guildDocument.getString("name"),
                guildDocument.getString("tag"),
                TagColorEnum.valueOf(guildDocument.getString("tagColor")),
                guildDocument.getInteger("level"),
                guildDocument.getInteger("exp"),
                settings,
                quest,
                members.stream().filter(member -> masterRank != null && member.getRankUuid().equals(masterRank.getUuid())).findFirst().orElse(null),
                members,
                ranks
        );
    }

    /**
     * The name check only looks at guilds in GuildsManager, and a taken name yields null. The
     * guild document and default ranks are written before loading. sendErrors is false so that the
     * member-less new guild is not deleted as empty.
     */
    @Override
    public Guild registerGuild(String name) {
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

            // Members and ranks are null in this object, but saveGuild reads neither of them.
            this.saveGuild(guild);
            this.registerRanks(uuid);

            return this.loadGuild(uuid, false);
        }

        return null;
    }

    /**
     * The document carries no _id of its own. When the upsert inserts, MongoDB takes _id from the
     * equality filter, so the stored key is the guild UUID.
     */
    @Override
    public void saveGuild(Guild guild) {
        Document guildDocument = new Document();
        guildDocument.append("name", guild.getName())
                .append("tag", guild.getTag())
                .append("tagColor", guild.getTagColor().name())
                .append("level", guild.getLevel().getLevel())
                .append("exp", guild.getLevel().getXp());

        GuildSettings settings = guild.getSettings();
        Document settingsDocument = new Document();
        settingsDocument.append("description", settings.getDescription())
                .append("motd", settings.getMotd())
                .append("motdLastEditor", settings.getMotdLastEditorUuid() == null ? null : settings.getMotdLastEditorUuid().toString())
                .append("motdLastEdit", settings.getMotdLastEdit())
                .append("onlineMode", settings.isOnlineMode())
                .append("slowMode", settings.isSlowMode())
                .append("shown", settings.isShown())
                .append("games", settings.getGames())
                .append("discordLink", settings.getDiscordLink())
                .append("creationTime", settings.getCreation());

        GuildQuest quest = guild.getQuest();
        Document questsDocument = new Document();
        questsDocument.append("progress", quest.getProgress())
                .append("reset", quest.getNextReset());

        guildDocument.put("settings", settingsDocument);
        guildDocument.put("quests", questsDocument);

        this.guildsCollection.replaceOne(Filters.eq("_id", guild.getUuid().toString()), guildDocument, new ReplaceOptions().upsert(true));
    }

    /**
     * Only the guild document is removed. Rank documents and the guild field of player documents
     * stay as they are.
     */
    @Override
    public void deleteGuild(UUID guildUuid) {
        this.guildsCollection.deleteOne(Filters.eq("_id", guildUuid.toString()));
    }

    /**
     * The player is written only when no document exists yet, so an existing player's guild and
     * rank are never overwritten here.
     */
    @Override
    public void registerPlayer(UUID uuid) {
        if (this.loadPlayer(uuid) == null) {
            this.savePlayer(null, new GuildPlayer(uuid));
            Guilds.get().debug("Registered a new player with uuid " + uuid);
        }
    }

    /**
     * A missing player yields null, and a missing or null rank field gives a null rank UUID.
     */
    @Override
    public GuildPlayer loadPlayer(UUID uuid) {
        Document playerDocument = this.playersCollection.find().filter(Filters.eq("_id", uuid.toString())).first();
        if (playerDocument == null) {
            return null;
        }

        return new GuildPlayer(
                uuid,
                playerDocument.getString("rank") == null ? null : UUID.fromString(playerDocument.getString("rank")),
                playerDocument.getBoolean("notifications"),
                playerDocument.getBoolean("toggle"),
                playerDocument.getLong("muteTime"),
                playerDocument.getLong("joinTime"),
                playerDocument.getLong("lastOnline"),
                false
        );
    }

    /**
     * A null guild stores a null guild field, which detaches the player from every guild's member
     * query. Because the whole document is replaced, any field not listed here is dropped.
     */
    @Override
    public void savePlayer(Guild guild, GuildPlayer player) {
        UUID playerUuid = player.getUuid();
        Document playerDocument = new Document();

        playerDocument.put("_id", playerUuid.toString());
        playerDocument.append("guild", guild == null ? null : guild.getUuid().toString())
                .append("rank", player.getRankUuid() == null ? null : player.getRankUuid().toString())
                .append("notifications", player.isNotifications())
                .append("toggle", player.isToggle())
                .append("muteTime", player.getMuteTime())
                .append("joinTime", player.getJoin())
                .append("lastOnline", player.getLastOnline());

        this.playersCollection.replaceOne(Filters.eq("_id", playerUuid.toString()), playerDocument, new ReplaceOptions().upsert(true));
    }

    /**
     * Overwrites the stored player with a fresh GuildPlayer for the same UUID and no guild, so its
     * rank and other fields take that constructor's values.
     */
    @Override
    public void clearPlayer(UUID uuid) {
        GuildPlayer player = new GuildPlayer(uuid);
        this.savePlayer(null, player);
    }

    /**
     * Called by savePlayers before members are written. Any stored player still pointing at this
     * guild but no longer a member is reset through clearPlayer.
     */
    @Override
    public void clearOldPlayers(Guild guild) {
        this.playersCollection.find(Filters.eq("guild", guild.getUuid().toString())).forEach(playerDocument -> {
            UUID playerUuid = UUID.fromString(playerDocument.getString("_id"));

            if (!guild.isMember(playerUuid)) {
                this.clearPlayer(playerUuid);
            }
        });
    }

    /**
     * Returns null without writing when the guild already has a rank of that name, so
     * registerRanks can run repeatedly without duplicates. With createDefault, the display name,
     * permissions, priority and master and default flags come from guilds.ranks.<rankName>.
     * Otherwise, a rank named "officer" gets display name and tag "officer", no permissions,
     * priority 0 and neither flag.
     */
    @Override
    public UUID registerRank(UUID guildUuid, String rankName, boolean createDefault) {
        FindIterable<Document> documents = this.ranksCollection.find(Filters.and(
                Filters.eq("guild", guildUuid.toString()),
                Filters.eq("name", rankName)
        ));

        if (documents.first() != null) {
            return null;
        }

        ConfigurationSection rankSection = Guilds.get().getRanksConfig().getSection("guilds.ranks." + rankName);

        UUID uuid = UUID.randomUUID();
        // The section is only read when createDefault is true; each conditional skips it
        // otherwise, so a rank name absent from the config is harmless then.
        String displayName = createDefault ? rankSection.getString("displayName") : rankName;
        List<PermissionsEnum> permissions = createDefault ?
                rankSection.getStringList("permissions").stream().map(PermissionsEnum::getByName).collect(Collectors.toList()) :
                new ArrayList<>();
        int priority = createDefault ? rankSection.getInt("priority") : 0;
        boolean masterRank = createDefault && rankSection.getBoolean("master");
        boolean defaultRank = createDefault && rankSection.getBoolean("default");

        // The display name also fills the tag argument, matching the order loadRank uses: name,
        // display name, tag.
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
     * Matching on both guild and _id means a rank UUID belonging to another guild returns null.
     */
    @Override
    public GuildRank loadRank(UUID guildUuid, UUID rankUuid) {
        Document rankDocument = this.ranksCollection.find().filter(and(
                eq("guild", guildUuid.toString()),
                eq("_id", rankUuid.toString())
        )).first();

        if (rankDocument == null) {
            return null;
        }

        return new GuildRank(
                UUID.fromString(rankDocument.getString("_id")),
                rankDocument.getString("name"),
                rankDocument.getString("displayName"),
                rankDocument.getString("tag"),
                rankDocument.getList("permissions", String.class).stream().map(PermissionsEnum::getByName).collect(Collectors.toList()),
                rankDocument.getInteger("priority"),
                rankDocument.getBoolean("default"),
                rankDocument.getBoolean("master")
        );
    }

    @Override
    public void saveRank(UUID guildUuid, GuildRank rank) {
        Document rankDocument = new Document();

        rankDocument.put("_id", rank.getUuid().toString());
        rankDocument.append("guild", guildUuid.toString())
                .append("name", rank.getName())
                .append("displayName", rank.getDisplayName())
                .append("tag", rank.getTag())
                .append("permissions", rank.getPermissions().stream().map(PermissionsEnum::getName).collect(Collectors.toList()))
                .append("priority", rank.getPriority())
                .append("default", rank.isDefaultRank())
                .append("master", rank.isMasterRank());

        // The filter includes the guild, so an upsert always inserts or replaces this guild's copy
        // of the rank.
        this.ranksCollection.replaceOne(
                and(
                        eq("guild", guildUuid.toString()),
                        eq("_id", rank.getUuid().toString())
                ), rankDocument, new ReplaceOptions().upsert(true));
    }

    @Override
    public void deleteRank(UUID guildUuid, UUID rankUuid) {
        this.ranksCollection.deleteOne(and(
                eq("guild", guildUuid.toString()),
                eq("_id", rankUuid.toString())
        ));
    }

    /**
     * With a null guild, every rank document is checked, and those whose guild is not in
     * GuildsManager are deleted. With a guild, only its own rank documents are checked, and those
     * it no longer holds are removed.
     */
    @Override
    public void deleteOldRanks(Guild guild) {
        if(guild == null) {
            this.ranksCollection.find().forEach(rankDocument -> {
                UUID uuid = UUID.fromString(rankDocument.getString("_id"));
                UUID guildUuid = UUID.fromString(rankDocument.getString("guild"));

                Guild existingGuild = GuildsManager.getByUuid(guildUuid);
                if(existingGuild == null) {
                    this.deleteRank(guildUuid, uuid);
                }
            });
            return;
        }

        this.ranksCollection.find(eq("guild", guild.getUuid().toString())).forEach(rankDocument -> {
            UUID uuid = UUID.fromString(rankDocument.getString("_id"));

            if (guild.getRank(uuid) == null) {
                this.deleteRank(guild.getUuid(), uuid);
            }
        });
    }


}
