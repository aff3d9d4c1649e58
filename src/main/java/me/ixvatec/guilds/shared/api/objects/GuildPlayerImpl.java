package me.ixvatec.guilds.shared.api.objects;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The proxy-side copy of a guild member; join and lastOnline are epoch millis.
 */
@Getter
@AllArgsConstructor
public class GuildPlayerImpl {

    private final UUID uuid;
    private final UUID rankUuid;
    private final boolean notifications;
    private final boolean toggle;
    private final long join;
    private final long lastOnline;
}
