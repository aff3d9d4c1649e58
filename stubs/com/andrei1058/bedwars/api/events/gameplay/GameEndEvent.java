// Stand-in for the BedWars1058 API (not served): fired when a game ends with its winners.
package com.andrei1058.bedwars.api.events.gameplay;

import com.andrei1058.bedwars.api.arena.IArena;

import java.util.List;
import java.util.UUID;

import lombok.Getter;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

@Getter
public class GameEndEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final IArena arena;
    private final List<UUID> winners;
    private final List<UUID> losers;

    public GameEndEvent(IArena arena, List<UUID> winners, List<UUID> losers) {
        this.arena = arena;
        this.winners = winners;
        this.losers = losers;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
