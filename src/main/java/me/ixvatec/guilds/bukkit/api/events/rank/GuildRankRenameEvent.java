/*
 * Carries a rank rename to listeners with the old and proposed names. Unlike the other fields,
 * newName is mutable: Bukkit calls listeners one after another, so each sees the value left by the
 * one before, and cancelling and replacing the name are independent of each other.
 */
package me.ixvatec.guilds.bukkit.api.events.rank;

import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildRank;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Cancellable. Listeners may replace the new name with setNewName.
 */
public class GuildRankRenameEvent extends Event implements Cancellable {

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
    private final GuildRank rank;
    private final String oldName;
    /**
     * Not final: setNewName overwrites it with any string, null included, and getNewName returns
     * the latest value.
     */
    private String newName;

    private boolean cancelled;

    public Guild getGuild() {
        return guild;
    }
    public GuildRank getRank() {
        return rank;
    }
    public String getOldName() {
        return oldName;
    }
    public String getNewName() {
        return newName;
    }
    public void setNewName(String newName) {
        this.newName = newName;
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
     * oldName is held apart from the rank object, so it stays as passed even if the rank changes
     * later.
     */
    public GuildRankRenameEvent(Guild guild, GuildRank rank, String oldName, String newName) {
        this.guild = guild;
        this.rank = rank;
        this.oldName = oldName;
        this.newName = newName;
    }
}
