/*
 * Carries a pending xp change of one guild to Bukkit listeners, with the xp before and after. Both
 * amounts are final, so a listener can only veto the change through setCancelled, not alter it.
 */
package me.ixvatec.guilds.bukkit.api.events.level;

import me.ixvatec.guilds.bukkit.api.objects.Guild;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Cancellable. A cancelled change leaves the guild's xp unchanged.
 */
public class GuildXpChangeEvent extends Event implements Cancellable {

    /**
     * Shared by all instances of this event class.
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
    private final int oldXp;
    private final int newXp;

    /**
     * False by default; any listener may set it, and a later listener may set it back.
     */
    private boolean cancelled;

    public Guild getGuild() {
        return guild;
    }
    public int getOldXp() {
        return oldXp;
    }
    public int getNewXp() {
        return newXp;
    }


    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }
    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }


    public GuildXpChangeEvent(Guild guild, int oldXp, int newXp) {
        this.guild = guild;
        this.oldXp = oldXp;
        this.newXp = newXp;
    }
}
