/*
 * Proxy-side guild model that adds presence queries to the shared guild data. Each call builds a
 * new list by asking the proxy, through the plugin instance, whether each member's UUID is
 * connected right now.
 */
package me.ixvatec.guilds.velocity.api.objects;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import me.ixvatec.guilds.shared.api.objects.GuildImpl;
import me.ixvatec.guilds.shared.api.objects.GuildPlayerImpl;
import me.ixvatec.guilds.shared.api.objects.GuildRankImpl;
import me.ixvatec.guilds.velocity.Guilds;

public class Guild extends GuildImpl {

    public Guild(UUID uuid, String name, UUID leader, List<GuildPlayerImpl> guildPlayers, List<GuildRankImpl> guildRanks) {
        super(uuid, name, leader, guildPlayers, guildRanks);
    }

    /**
     * Presence is checked live on every call and never cached; each member lands in exactly one of
     * the online and offline lists.
     */
    public List<GuildPlayerImpl> getOnlineMembers(){
        return getMembers().stream().filter(guildPlayerImpl -> Guilds.get().getServer().getPlayer(guildPlayerImpl.getUuid()).isPresent()).collect(Collectors.toList());
    }

    public List<GuildPlayerImpl> getOfflineMembers(){
        return getMembers().stream().filter(guildPlayerImpl -> Guilds.get().getServer().getPlayer(guildPlayerImpl.getUuid()).isEmpty()).collect(Collectors.toList());
    }


}
