package me.ixvatec.guilds.shared.api.objects;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The proxy-side copy of a guild, as a server publishes it (GUILD_PROXY_UPDATE).
 */
@Getter
@AllArgsConstructor
public class GuildImpl {

    private final UUID uuid;
    private final String name;
    private final UUID leaderUuid;
    private final List<GuildPlayerImpl> members;
    private final List<GuildRankImpl> ranks;
}
