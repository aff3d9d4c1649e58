// Stand-in for the Bukkit API (not served): a player who may be offline.
package org.bukkit;

import org.bukkit.entity.Player;

import java.util.UUID;

public interface OfflinePlayer {

    UUID getUniqueId();

    /** Null when the server never saw this player. */
    String getName();

    boolean isOnline();

    /** The online player, or null. */
    Player getPlayer();

    boolean hasPlayedBefore();

    boolean isOp();

    void setOp(boolean value);
}
