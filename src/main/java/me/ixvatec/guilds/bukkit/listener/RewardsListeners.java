/*
 * Announces guild level increases to the whole guild using the configured level-up lines, each
 * with {level} replaced by the new level and centered before broadcast.
 */
package me.ixvatec.guilds.bukkit.listener;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.enums.LevelUpEnum;
import me.ixvatec.guilds.bukkit.api.events.level.GuildLevelChangeEvent;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.libs.utils.common.string.StringUtil;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class RewardsListeners implements Listener {

    @EventHandler
    public void onLevelUp(GuildLevelChangeEvent event) {
        Guild guild = event.getGuild();

        if (event.isCancelled()) return;

        // Only INCREASE changes are announced; other change types and cancelled events send
        // nothing.
        if (event.getType().equals(LevelUpEnum.INCREASE)) {
            for (String line : Guilds.get().getLanguage().getList("guilds.settings.guild-level.level-up-message")) {
                guild.broadcast(StringUtil.getCenteredMessage(line.replace("{level}", String.valueOf(event.getNewLevel()))));
            }
        }
    }

}
