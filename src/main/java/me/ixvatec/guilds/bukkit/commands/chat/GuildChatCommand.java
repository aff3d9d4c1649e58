/*
 * Relays a player's guild chat message to their guild under five command aliases. The handler
 * first resolves the sender's guild and member record. It then refuses muted senders until their
 * mute time passes and enforces a per-player delay when the guild has slow mode on. Last, it
 * formats the message from the language file and sends it to the guild and to the admin spy
 * channel. It reads and writes the member's mute time and the guild's cooldown map.
 */
package me.ixvatec.guilds.bukkit.commands.chat;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildPlayer;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.bukkit.utils.GuildUtils;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.VCommand;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.Command;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.Sender;
import me.ixvatec.guilds.libs.utils.bukkit.commands.v2.annotation.Text;

import org.bukkit.entity.Player;

public class GuildChatCommand extends VCommand {

    @Command({"guildchat", "gc", "gchat", "clanchat", "cchat"})
    public void chat(@Sender Player player, @Text String message) {
        Guild guild = GuildsManager.getByPlayer(player);
        GuildPlayer guildPlayer = guild == null ? null : guild.getMember(player);

        if (guild == null) {
            player.sendMessage(Guilds.get().getLanguage().getString("guilds.message.not-in-guild"));

            return;
        }

        // A player in a guild that has no member entry for them is stopped silently, with no
        // reply.
        if (guildPlayer == null) {
            return;
        }

        if (guildPlayer.isMuted()) {
            if (guildPlayer.getMuteTime() >= System.currentTimeMillis()) {
                player.sendMessage(Guilds.get().getLanguage().getString("guilds.commands.chat.muted")
                        .replace("{endTime}", GuildUtils.getFormattedTime(guildPlayer.getMuteTime())));

                return;
            }

            // The mute has run out, so it is reset to zero before the message goes through.
            guildPlayer.setMuteTime(0);
        }

        if (guild.getSettings().isSlowMode()) {
            if (guild.getCooldowns().containsKey(player.getUniqueId())) {
                // Remaining delay in whole seconds is the last send time in seconds, plus the
                // configured mute-time, minus now; e.g. last send 100000 ms, mute-time 10 and now
                // 105000 ms give 100 + 10 - 105 = 5.
                long cooldown = (guild.getCooldowns().get(player.getUniqueId()) / 1000) + Guilds.get().getMainConfig().getInt("guilds.settings.guild-chat.mute-time") - (System.currentTimeMillis() / 1000);
                if (cooldown > 0) {
                    player.sendMessage(Guilds.get().getLanguage().getString("guilds.commands.chat.delay")
                            .replace("{cooldown}", String.valueOf(cooldown)));
                    return;
                }
            }
            // The timestamp is set only after the check passes, so the delay counts from the last
            // message actually sent.
            guild.getCooldowns().put(player.getUniqueId(), System.currentTimeMillis());
        }

        // {rankTag} is swapped for {rankTagFormatted} before parsing, so the placeholder step
        // fills in the formatted rank tag.
        guild.sendChatMessage(GuildUtils.placeholders(guild, guildPlayer.getGuildRank(), player).parse(
                Guilds.get().getLanguage().getString("guilds.settings.guild-chat.format")
                        .replace("{message}", message)
                        .replace("{rankTag}", "{rankTagFormatted}")
        ));

        guild.sendAdminSpyMessage(message, guildPlayer);
    }

}
