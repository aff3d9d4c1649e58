// Stand-in for the BedWars1058 API (not served): fired when a player dies in a game.
package com.andrei1058.bedwars.api.events.player;

import lombok.Getter;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

@Getter
public class PlayerKillEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();

    private final Player victim;
    /** {@code null} when nobody killed the victim. */
    private final Player killer;
    private final PlayerKillCause cause;

    public PlayerKillEvent(Player victim, Player killer, PlayerKillCause cause) {
        this.victim = victim;
        this.killer = killer;
        this.cause = cause;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    /** How the victim died; a final kill leaves the victim out of the game (bed already gone). */
    public enum PlayerKillCause {
        UNKNOWN(false), UNKNOWN_FINAL_KILL(true);

        private final boolean finalKill;

        PlayerKillCause(boolean finalKill) {
            this.finalKill = finalKill;
        }

        public boolean isFinalKill() {
            return finalKill;
        }
    }
}
