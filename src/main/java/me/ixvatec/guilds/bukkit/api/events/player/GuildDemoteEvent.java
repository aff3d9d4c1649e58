/*
 * Cancellable Bukkit event holding a guild, one of its players and that player's old and new
 * ranks. A listener that calls setCancelled(true) only sets a flag, which the code that fires the
 * event must check.
 */
package me.ixvatec.guilds.bukkit.api.events.player;

import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildPlayer;
import me.ixvatec.guilds.bukkit.api.objects.GuildRank;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GuildDemoteEvent extends Event implements Cancellable {

    /**
     * Bukkit finds this static list through getHandlerList when it registers listeners, so every
     * instance must share it.
     */
    private static final HandlerList HANDLERS = new HandlerList();
    public HandlerList getHandlers() {
        return HANDLERS;
    }
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }


    private final Guild guild;
    private final GuildPlayer player;

    private final GuildRank oldRank;
    private final GuildRank newRank;

    /**
     * Starts false, so an event that no listener touches goes ahead.
     */
    private boolean cancelled;

    public Guild getGuild() {
        return guild;
    }
    public GuildPlayer getPlayer() {
        return player;
    }
    public GuildRank getOldRank() {
        return oldRank;
    }
    public GuildRank getNewRank() {
        return newRank;
    }


    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }
    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }


    public GuildDemoteEvent(Guild guild, GuildPlayer player, GuildRank oldRank, GuildRank newRank) {
        this.guild = guild;
        this.player = player;

        this.oldRank = oldRank;
        this.newRank = newRank;
    }
}
