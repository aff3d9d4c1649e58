package me.ixvatec.guilds.shared.api.objects.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.experimental.UtilityClass;

import me.ixvatec.guilds.shared.api.objects.GuildImpl;

/**
 * The guilds a proxy knows, kept up to date by the servers' updates over Redis. The list is
 * changed on the Redis thread and may be read from any thread.
 */
@UtilityClass
public class GuildsManagerShared {

    private final List<GuildImpl> guilds = new CopyOnWriteArrayList<>();

    public List<GuildImpl> getGuilds() {
        return guilds;
    }
}
