// Stand-in for the BedWars1058 API (not served): the arena members the plugin calls.
package com.andrei1058.bedwars.api.arena;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * A BedWars arena.
 */
public interface IArena {

    /** The players in the game. */
    List<Player> getPlayers();
}
