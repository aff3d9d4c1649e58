/*
 * Handles a completed guild quest by giving its reward and announcing it to the guild, with the
 * completion message's lines filled from the quest and the tier reached, then centered.
 */
package me.ixvatec.guilds.bukkit.listener;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.events.quest.GuildQuestCompleteEvent;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildQuest;
import me.ixvatec.guilds.libs.utils.common.string.StringUtil;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class QuestListeners implements Listener {

    @EventHandler
    public void onQuestComplete(GuildQuestCompleteEvent event) {
        Guild guild = event.getGuild();
        GuildQuest quest = event.getQuest();

        // A cancelled event neither gives the reward nor broadcasts anything.
        if (event.isCancelled()) return;

        // The reward is given before any line is broadcast.
        quest.giveReward();
        for (String line : GuildQuest.getPlaceholders(quest, event.getCompletedTier())
                .parse(Guilds.get().getLanguage().getList("guilds.quest.complete-message"))) {

            guild.broadcast(StringUtil.getCenteredMessage(line));
        }
    }

}
