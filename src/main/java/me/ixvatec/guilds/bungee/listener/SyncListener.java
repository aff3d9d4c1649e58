package me.ixvatec.guilds.bungee.listener;

import me.ixvatec.guilds.bungee.redis.Messaging;

import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.event.ServerSwitchEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

/**
 * Forwards proxy connection changes to messaging. A login refreshes the global player list and
 * announces a join by UUID, a disconnect refreshes it and announces a leave, and a server switch
 * only refreshes.
 */
public class SyncListener implements Listener {

	@EventHandler
	public void onJoin(PostLoginEvent event) {
		Messaging.updateGlobalPlayers();
		Messaging.sendJoinEvent(event.getPlayer().getUniqueId());
	}

	@EventHandler
	public void onSwitch(ServerSwitchEvent event) {
		// The first connection to a server has no previous server, and the login handler has
		// already refreshed for it.
		if (event.getFrom() == null) return;

		Messaging.updateGlobalPlayers();
	}

	@EventHandler
	public void onLeave(PlayerDisconnectEvent event) {
		Messaging.updateGlobalPlayers();
		Messaging.sendLeaveEvent(event.getPlayer().getUniqueId());
	}
}
