/*
 * Publishes proxy presence over Redis on connection events. Logins and disconnects send the
 * online-player list and then a join or leave event, while server switches resend only the list.
 */
package me.ixvatec.guilds.velocity.listener;

import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.connection.DisconnectEvent;
import com.velocitypowered.api.event.connection.PostLoginEvent;
import com.velocitypowered.api.event.player.ServerPostConnectEvent;

import me.ixvatec.guilds.velocity.redis.Messaging;

public class SyncListener {

    @Subscribe
    public void onJoin(PostLoginEvent event){
        Messaging.updateGlobalPlayers();
        Messaging.sendJoinEvent(event.getPlayer().getUniqueId());
    }

    @Subscribe
    public void onSwitch(ServerPostConnectEvent event){
        // A null previous server means this is the first connection after login, which onJoin
        // already reported.
        if(event.getPreviousServer() == null) return;

        Messaging.updateGlobalPlayers();
    }

    @Subscribe
    public void onLeave(DisconnectEvent event){
        Messaging.updateGlobalPlayers();
        Messaging.sendLeaveEvent(event.getPlayer().getUniqueId());
    }
}
