/*
 * Announces a request to add a rank, naming the guild, the member asking and the proposed name.
 * Name and creator are final, so a listener can refuse the rank with setCancelled but cannot
 * rename it.
 */
package me.ixvatec.guilds.bukkit.api.events.rank;

import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildPlayer;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Cancellable. A cancelled event stops the rank from being created.
 */
public class GuildRankCreateEvent extends Event implements Cancellable {

    /**
     * One list for every instance of this class.
     */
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
    private final GuildPlayer creator;
    private final String rankName;

    /**
     * False until a listener cancels; this flag is the only mutable state.
     */
    private boolean cancelled;

    public Guild getGuild() {
        return guild;
    }
    public GuildPlayer getCreator() {
        return creator;
    }
    public String getRankName() {
        return rankName;
    }


    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }
    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }


    /**
     * The name is stored as given, with no check of its length or of an existing rank with that
     * name.
     */
    public GuildRankCreateEvent(Guild guild, GuildPlayer creator, String rankName) {
        this.guild = guild;
        this.creator = creator;
        this.rankName = rankName;
    }
}
