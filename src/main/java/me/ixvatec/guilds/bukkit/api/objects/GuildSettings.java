/*
 * Holds a guild's editable profile and options, with helpers that turn stored values into what
 * menus and messages show: the last MOTD editor as a member, game ids as configured names, and a
 * Discord link with a fallback text.
 */
package me.ixvatec.guilds.bukkit.api.objects;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;

@Data
@NoArgsConstructor(force = true)
@AllArgsConstructor
public class GuildSettings {

    private String description;

    private List<String> motd;
    private UUID motdLastEditorUuid;
    private long motdLastEdit;

    private boolean onlineMode;
    private boolean slowMode;
    private boolean shown;

    private List<String> games;
    private String discordLink;

    private long creation;

    public GuildPlayer getMotdLastEditor() {
        // Finds the editor through whatever guild they belong to now, and gives null if they
        // belong to none.
        Guild guild = GuildsManager.getByPlayer(motdLastEditorUuid);
        if(guild == null) return null;
        return guild.getMember(motdLastEditorUuid);
    }

    public List<String> getFormattedGames() {
        // Null games give null rather than an empty list.
        if(games == null) return null;
        List<String> list = new ArrayList<>();
        for (String game : games)
            list.add(Guilds.get().getMenuConfig().getString("guilds.menu-games." + game + ".name"));
        return list;
    }

    public String getEffectiveDiscordLink() {
        // An unset link, an empty one or a single space falls back to the language's no-link
        // message.
        if(discordLink != null && !discordLink.isEmpty() && !discordLink.equals(" ")) return discordLink;
        return Guilds.get().getLanguage().getString("guilds.commands.discord.no-link");
    }
}
