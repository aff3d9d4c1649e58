/*
 * Carries a change of a rank's tag to listeners with the old and proposed tag. The proposed tag is
 * the one mutable value besides the cancelled flag, so a listener can both rewrite the tag and
 * veto the change, and later listeners see what earlier ones left.
 */
package me.ixvatec.guilds.bukkit.api.events.rank;

import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildRank;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Cancellable. Listeners may replace the new tag with setNewTag.
 */
public class GuildRankTagEvent extends Event implements Cancellable {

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
    private final GuildRank rank;
    private final String oldTag;
    /**
     * Not final: setNewTag replaces it with any string, null included, and getNewTag returns the
     * latest value.
     */
    private String newTag;

    private boolean cancelled;

    public Guild getGuild() {
        return guild;
    }
    public GuildRank getRank() {
        return rank;
    }
    public String getOldTag() {
        return oldTag;
    }
    public String getNewTag() {
        return newTag;
    }
    public void setNewTag(String newTag) {
        this.newTag = newTag;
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
     * oldTag is stored separately from the rank, so it keeps the value passed here even if the
     * rank's tag changes later.
     */
    public GuildRankTagEvent(Guild guild, GuildRank rank, String oldTag, String newTag) {
        this.guild = guild;
        this.rank = rank;
        this.oldTag = oldTag;
        this.newTag = newTag;
    }
}
