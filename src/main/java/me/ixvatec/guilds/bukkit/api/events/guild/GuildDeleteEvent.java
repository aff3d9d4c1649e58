package me.ixvatec.guilds.bukkit.api.events.guild;

import me.ixvatec.guilds.bukkit.api.objects.Guild;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Not cancellable. Called after the guild is removed from the database, while it is still in
 * GuildsManager.
 */
public class GuildDeleteEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() {
        return HANDLERS;
    }
    /**
     * Bukkit finds this static method by reflection. It must return the same list as getHandlers.
     */
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }


    private final Guild guild;

    public Guild getGuild() {
        return guild;
    }


    public GuildDeleteEvent(Guild guild) {
        this.guild = guild;
    }
}
