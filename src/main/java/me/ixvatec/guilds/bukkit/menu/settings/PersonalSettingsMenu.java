/*
 * Builds the personal settings menu for a guild member: fixed buttons from guilds.menu.psettings,
 * plus two state toggles for guild chat visibility and notifications. Each toggle picks its on or
 * off config entry from the member's current flag. When clicked, it runs the matching guild
 * command and then update.
 */
package me.ixvatec.guilds.bukkit.menu.settings;

import java.util.ArrayList;
import java.util.List;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildPlayer;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.libs.utils.bukkit.items.ItemBuilder;
import me.ixvatec.guilds.libs.utils.bukkit.menu.MenuBuilder;

import org.bukkit.entity.Player;

public class PersonalSettingsMenu extends MenuBuilder {

    public PersonalSettingsMenu(final Player player) {
        super(player, Guilds.get().getMenuConfig().getInt("guilds.inventory.psettings.slot") / 9);
    }

    @Override
    public List<ItemBuilder> getItems() {
        final List<ItemBuilder> items = new ArrayList<>();
        final Guild guild = GuildsManager.getByPlayer(this.player);
        if (guild == null) return items;
        final GuildPlayer guildPlayer = guild.getMember(this.player);
        if (guildPlayer == null) {
            return items;
        }

        Guilds.get().getMenuConfig().getKeys("guilds.menu.psettings").forEach(key -> {
            // Keys containing "-o" are skipped here, which leaves out the -on and -off toggle
            // entries that are added below by state.
            if (!key.contains("-o"))
                items.add(ItemBuilder.parse("guilds.menu.psettings." + key, Guilds.get().getMenuConfig())
                        .event(e -> {
                            if (key.equals("go-back-personal-settings")) {
                                new GuildSettingsMenu(this.player).open();
                            }
                            return true;
                        }));
        });

        // The key suffix follows the current state: toggle true hides guild chat, so it selects
        // "guild-chat-visibility-off".
        items.add(ItemBuilder.parse("guilds.menu.psettings." + ("guild-chat-visibility-" + (guildPlayer.isToggle() ? "off" : "on")), Guilds.get().getMenuConfig())
                .event(e -> {
                    // The state change is made by the guild toggle command; update() runs after it
                    // so the button is rebuilt from the new flag.
                    this.player.performCommand("guild toggle");
                    update();
                    return true;
                }));
        // Same mapping as chat: notifications enabled selects guild-notifications-off, and
        // disabled selects guild-notifications-on.
        items.add(ItemBuilder.parse("guilds.menu.psettings." + ("guild-notifications-" + (guildPlayer.isNotifications() ? "off" : "on")), Guilds.get().getMenuConfig())
                .event(e -> {
                    this.player.performCommand("guild notifications");
                    update();
                    return true;
                }));

        return items;
    }

    @Override
    public String getTitle() {
        return Guilds.get().getMenuConfig().getString("guilds.inventory.psettings.name");
    }
}
