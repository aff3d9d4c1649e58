/*
 * Bukkit event that gives listeners a guild and the player recorded as its creator. It does not
 * implement Cancellable, so listeners cannot stop it. Bukkit needs getHandlerList as well as
 * getHandlers, and both return one shared list.
 */
package me.ixvatec.guilds.bukkit.api.events.guild;

import me.ixvatec.guilds.bukkit.api.objects.Guild;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GuildCreateEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() {
        return HANDLERS;
    }
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    private final Guild guild;
    private final Player creator;

    public Guild getGuild() {
        return guild;
    }
    public Player getCreator() {
        return creator;
    }


    public GuildCreateEvent(Guild guild, Player creator) {
        this.guild = guild;
        this.creator = creator;
    }
}
