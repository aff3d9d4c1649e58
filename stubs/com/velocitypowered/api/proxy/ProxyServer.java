// Stand-in for the Velocity API (not served): the proxy, as plugins see it.
package com.velocitypowered.api.proxy;

import com.velocitypowered.api.event.EventManager;

import java.util.Collection;
import java.util.Optional;
import java.util.UUID;

public interface ProxyServer {

    Optional<Player> getPlayer(String username);

    Optional<Player> getPlayer(UUID uuid);

    Collection<Player> getAllPlayers();

    int getPlayerCount();

    EventManager getEventManager();
}
