/*
 * Carries a pending level change of one guild to Bukkit listeners: the guild, the LevelUpEnum
 * type, and the level before and after. Every value is fixed at construction and only the
 * cancelled flag can change, so all listeners see the same numbers and the last one to call
 * setCancelled decides the result.
 */
package me.ixvatec.guilds.bukkit.api.events.level;

import me.ixvatec.guilds.bukkit.api.enums.LevelUpEnum;
import me.ixvatec.guilds.bukkit.api.objects.Guild;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Cancellable. A cancelled level-up leaves the guild's level and xp unchanged.
 */
public class GuildLevelChangeEvent extends Event implements Cancellable {

    /**
     * One list shared by every instance, so a handler registered for this class receives each
     * GuildLevelChangeEvent.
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
    private final LevelUpEnum type;
    private final int oldLevel;
    private final int newLevel;

    /**
     * Starts false, so the change goes ahead unless a listener sets it.
     */
    private boolean cancelled;

    public Guild getGuild() {
        return guild;
    }
    public LevelUpEnum getType() {
        return type;
    }
    public int getOldLevel() {
        return oldLevel;
    }
    public int getNewLevel() {
        return newLevel;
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
     * No check ties newLevel to oldLevel; equal or lower values are passed on as given.
     */
    public GuildLevelChangeEvent(Guild guild, LevelUpEnum type, int oldLevel, int newLevel) {
        this.guild = guild;
        this.type = type;
        this.oldLevel = oldLevel;
        this.newLevel = newLevel;
    }
}
