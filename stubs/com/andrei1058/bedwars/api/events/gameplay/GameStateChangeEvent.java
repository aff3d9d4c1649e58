// Stand-in for the BedWars1058 API (not served): fired when an arena changes its game state.
package com.andrei1058.bedwars.api.events.gameplay;

import com.andrei1058.bedwars.api.arena.GameState;
import com.andrei1058.bedwars.api.arena.IArena;

import lombok.Getter;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

@Getter
public class GameStateChangeEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final IArena arena;
    private final GameState oldState;
    private final GameState newState;

    public GameStateChangeEvent(IArena arena, GameState oldState, GameState newState) {
        this.arena = arena;
        this.oldState = oldState;
        this.newState = newState;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
