// Stand-in for the Velocity API (not served): fired after a player has connected to a backend server.
package com.velocitypowered.api.event.player;

import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.server.RegisteredServer;

public final class ServerPostConnectEvent {

    private final Player player;
    private final RegisteredServer previousServer;

    /** previousServer is null on the first connection after login. */
    public ServerPostConnectEvent(Player player, RegisteredServer previousServer) {
        this.player = player;
        this.previousServer = previousServer;
    }

    public Player getPlayer() {
        return player;
    }

    public RegisteredServer getPreviousServer() {
        return previousServer;
    }
}
