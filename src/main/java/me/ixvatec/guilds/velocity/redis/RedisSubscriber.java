/*
 * Receives guild messages from Redis and keeps the shared guild list in step with them. Only
 * GUILD_PROXY_UPDATE is acted on, and every other type is ignored. For an update, any stored guild
 * with the same UUID is dropped, and a new Guild is rebuilt from the payload's name, leader,
 * members and ranks and then added back. Because of this, each message must carry the whole guild.
 */
package me.ixvatec.guilds.velocity.redis;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import me.ixvatec.guilds.libs.utils.redis.RedisListener;
import me.ixvatec.guilds.shared.api.enums.PermissionsEnum;
import me.ixvatec.guilds.shared.api.objects.GuildPlayerImpl;
import me.ixvatec.guilds.shared.api.objects.GuildRankImpl;
import me.ixvatec.guilds.shared.api.objects.manager.GuildsManagerShared;
import me.ixvatec.guilds.shared.redis.MessageType;
import me.ixvatec.guilds.velocity.api.objects.Guild;

public class RedisSubscriber extends RedisListener<MessageType> {

    public RedisSubscriber(){
        super("guilds", MessageType.class);
    }

    @Override
    public void onMessage(MessageType messageType, JsonObject data) {
        if(messageType == MessageType.GUILD_PROXY_UPDATE) this.updateGuild(data);
    }

    public void updateGuild(JsonObject data){
        UUID uuid = UUID.fromString(data.get("uuid").getAsString());

        // Removing before adding leaves exactly one entry for this UUID, and if none matched, the
        // update simply inserts a new guild.
        GuildsManagerShared.getGuilds().removeIf(guildImpl -> guildImpl.getUuid().equals(uuid));

        List<GuildPlayerImpl> members = new ArrayList<>();
        data.get("members").getAsJsonArray().forEach(jsonElement -> {
            JsonObject member = jsonElement.getAsJsonObject();
            // Every member field is required, since Gson's get returns null for a missing key and
            // the chained call then throws; the rank is a rank UUID, and join and lastOnline are
            // longs.
            members.add(new GuildPlayerImpl(UUID.fromString(member.get("uuid").getAsString()), UUID.fromString(member.get("rank").getAsString()), member.get("notifications").getAsBoolean(), member.get("toggle").getAsBoolean(), member.get("join").getAsLong(), member.get("lastOnline").getAsLong()));
        });

        List<GuildRankImpl> ranks = new ArrayList<>();
        data.get("ranks").getAsJsonArray().forEach(jsonElement -> {
            JsonObject rank = jsonElement.getAsJsonObject();
            // Permissions arrive as ordinals, so an array [0, 2] becomes a list of the two
            // constants that PermissionsEnum.getByOrdinal returns for 0 and 2.
            ranks.add(new GuildRankImpl(UUID.fromString(rank.get("uuid").getAsString()), rank.get("name").getAsString(), rank.get("displayName").getAsString(), rank.get("permissions").getAsJsonArray().asList().stream().map(ordinal -> PermissionsEnum.getByOrdinal(ordinal.getAsInt())).collect(Collectors.toList()), rank.get("priority").getAsInt(), rank.get("defaultRank").getAsBoolean(), rank.get("masterRank").getAsBoolean()));
        });

        Guild guild = new Guild(uuid, data.get("name").getAsString(), UUID.fromString(data.get("leader").getAsString()), members, ranks);


        GuildsManagerShared.getGuilds().add(guild);
    }
}
