package me.ixvatec.guilds.bukkit.api.events.rank;

import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildPlayer;
import me.ixvatec.guilds.bukkit.api.objects.GuildRank;
import me.ixvatec.guilds.shared.api.enums.PermissionsEnum;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Cancellable. Called when a member toggles a permission of a rank; a cancelled event leaves the
 * permission as it was.
 */
public class GuildRankPermissionEvent extends Event implements Cancellable {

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
    private final PermissionsEnum permission;
    private final GuildPlayer player;

    private boolean cancelled;

    public Guild getGuild() {
        return guild;
    }
    public GuildRank getRank() {
        return rank;
    }
    public PermissionsEnum getPermission() {
        return permission;
    }
    public GuildPlayer getPlayer() {
        return player;
    }


    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }
    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }


    public GuildRankPermissionEvent(Guild guild, GuildRank rank, PermissionsEnum permission, GuildPlayer player) {
        this.guild = guild;
        this.rank = rank;
        this.permission = permission;
        this.player = player;
    }
}
