// Stand-in for the Velocity API (not served): a player connected to the proxy.
package com.velocitypowered.api.proxy;

import java.util.UUID;

public interface Player {

    String getUsername();

    UUID getUniqueId();
}
