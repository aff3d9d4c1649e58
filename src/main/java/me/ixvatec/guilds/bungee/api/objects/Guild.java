/*
 * Proxy-side guild that splits the shared member list by whether the proxy currently has a
 * connected player with each member's UUID. The online and offline lists are complementary, and
 * each call builds a new list by asking the proxy at that moment.
 */
package me.ixvatec.guilds.bungee.api.objects;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import me.ixvatec.guilds.shared.api.objects.GuildImpl;
import me.ixvatec.guilds.shared.api.objects.GuildPlayerImpl;
import me.ixvatec.guilds.shared.api.objects.GuildRankImpl;

import net.md_5.bungee.api.ProxyServer;

public class Guild extends GuildImpl {

	public Guild(UUID identifier, String name, UUID leaderUuid, List<GuildPlayerImpl> players, List<GuildRankImpl> ranks) {
		super(identifier, name, leaderUuid, players, ranks);
	}

	public List<GuildPlayerImpl> getOnlineMembers() {
		return getMembers().stream().filter(member -> ProxyServer.getInstance().getPlayer(member.getUuid()) != null).collect(Collectors.toList());
	}

	public List<GuildPlayerImpl> getOfflineMembers() {
		return getMembers().stream().filter(member -> ProxyServer.getInstance().getPlayer(member.getUuid()) == null).collect(Collectors.toList());
	}
}
