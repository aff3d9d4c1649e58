package me.ixvatec.guilds.bukkit.api.events.quest;

import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildQuest;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called for each quest tier reached. Cancelling a tier that is not the final one keeps the
 * quest on that tier; the final tier's result is not checked.
 */
public class GuildQuestCompleteEvent extends Event implements Cancellable {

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
    private final GuildQuest quest;
    private final GuildQuest.QuestTier completedTier;
    private final boolean finalTier;

    private boolean cancelled;

    public Guild getGuild() {
        return guild;
    }
    public GuildQuest getQuest() {
        return quest;
    }
    public GuildQuest.QuestTier getCompletedTier() {
        return completedTier;
    }
    public boolean isFinalTier() {
        return finalTier;
    }


    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }
    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }


    public GuildQuestCompleteEvent(Guild guild, GuildQuest quest, GuildQuest.QuestTier completedTier, boolean finalTier) {
        this.guild = guild;
        this.quest = quest;
        this.completedTier = completedTier;
        this.finalTier = finalTier;
    }
}
