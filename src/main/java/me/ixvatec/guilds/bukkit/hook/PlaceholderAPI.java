/*
 * Exposes guild data to PlaceholderAPI under the "guilds" identifier. onRequest first answers the
 * guild fields. Only when the BedWars hook is present does it go on to guild-wide BedWars stats,
 * which getGuildsStats builds by summing each member's stat through a per-stat function. Config
 * and language handles are fetched once as static fields.
 */
package me.ixvatec.guilds.bukkit.hook;

import com.andrei1058.bedwars.api.BedWars;

import java.util.UUID;
import java.util.function.ToIntFunction;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.bukkit.utils.GuildUtils;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

public class PlaceholderAPI extends PlaceholderExpansion {

    /**
     * Resolved when the class is first loaded, so the Guilds plugin instance must already be
     * available before this expansion is created.
     */
    private static final ConfigManager CONFIG = Guilds.get().getMainConfig();
    private static final ConfigManager LANGUAGE = Guilds.get().getLanguage();

    @Override
    public @NotNull String getAuthor() {
        return "example_author";
    }

    @Override
    public @NotNull String getIdentifier() {
        return "guilds";
    }

    @Override
    public @NotNull String getVersion() {
        return Guilds.get().getDescription().getVersion();
    }

    /**
     * Returning true asks PlaceholderAPI to keep the expansion registered across its reloads.
     */
    @Override
    public boolean persist(){
        return true;
    }

    @Override
    public String onRequest(OfflinePlayer player, String params){
        // A null or guildless player leaves guild null, which every branch below turns into a
        // fallback: the "none" message, "0" or an empty string.
        Guild guild = player == null ? null : GuildsManager.getByPlayer(player.getUniqueId());

        switch (params) {
            case "name":
                return guild == null ? LANGUAGE.getString("guilds.message.none") : guild.getName();
            case "uuid":
                return guild == null ? LANGUAGE.getString("guilds.message.none") :  guild.getUuid().toString();
            case "level":
                return guild == null ? "0" :  String.valueOf(guild.getLevel().getLevel());

            case "xp":
                return guild == null ? "0" :  String.valueOf(guild.getLevel().getXp());
            case "tag":
                // Tag placeholders return an empty string when the guild has no tag; tag_formatted
                // runs the configured format through the guild's placeholders.
                return guild == null || guild.getTag() == null ? "" : guild.getFixedTag();
            case "tag_formatted":
                return guild == null || guild.getTag() == null ?
                        "" : GuildUtils.placeholders(guild).parse(CONFIG.getString("guilds.settings.guild-tag.format"));
        }

        if(Guilds.get().getBedWars() != null){
            BedWars.IStats stats = Guilds.get().getBedWars().getStatsUtil();

            switch(params){
                case "kills":
                    return getGuildsStats(guild, stats::getPlayerKills);
                case "deaths":
                    return getGuildsStats(guild, stats::getPlayerDeaths);
                case "final_kills":
                    return getGuildsStats(guild, stats::getPlayerFinalKills);
                case "final_deaths":
                    return getGuildsStats(guild, stats::getPlayerFinalDeaths);
                case "beds":
                    return getGuildsStats(guild, stats::getPlayerBedsDestroyed);
                case "wins":
                    return getGuildsStats(guild, stats::getPlayerWins);
                case "loses":
                    return getGuildsStats(guild, stats::getPlayerLoses);
            }
        }

        // Unknown params, and stat params when the BedWars hook is absent, return null, which
        // PlaceholderAPI treats as an unrecognised placeholder.
        return null;
    }

    /**
     * Sums one stat over all members, e.g. members with 2, 5 and 0 kills give "7"; no guild gives
     * "0".
     */
    private String getGuildsStats(Guild guild, ToIntFunction<UUID> playerStatsSupplier) {
        if (guild == null) return "0";

        return String.valueOf(guild.getMembers().stream()
                .mapToInt(player -> playerStatsSupplier.applyAsInt(player.getUuid()))
                .sum());
    }

}
