/*
 * Builds the main guild settings menu: every key under guilds.menu.gsettings becomes a button, and
 * its click is routed by key name. Most buttons first check a rank permission on the member's
 * GuildPlayer and send the no-rank message if it is missing. Changes are made by running guild
 * commands as the player. Navigation opens the tag colour, permissions, games, personal settings
 * or main menus. The tag button opens an anvil input whose output slot submits the typed tag.
 */
package me.ixvatec.guilds.bukkit.menu.settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildPlayer;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.bukkit.menu.MainMenu;
import me.ixvatec.guilds.bukkit.menu.permissions.PermissionsMenu;
import me.ixvatec.guilds.bukkit.menu.tag.TagColorMenu;
import me.ixvatec.guilds.libs.anvilgui.AnvilGUI;
import me.ixvatec.guilds.libs.utils.bukkit.chat.CC;
import me.ixvatec.guilds.libs.utils.bukkit.items.ItemBuilder;
import me.ixvatec.guilds.libs.utils.bukkit.menu.MenuBuilder;
import com.cryptomorin.xseries.XMaterial;
import me.ixvatec.guilds.shared.api.enums.PermissionsEnum;

import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.entity.Player;

public class GuildSettingsMenu extends MenuBuilder {

    public GuildSettingsMenu(final Player player) {
        // Integer division by 9 turns the configured slot count into the value passed to
        // MenuBuilder, e.g. 27 gives 3.
        super(player, Guilds.get().getMenuConfig().getInt("guilds.inventory.gsettings.slot") / 9);
    }

    @Override
    public List<ItemBuilder> getItems() {
        final List<ItemBuilder> items = new ArrayList<>();
        final Guild guild = GuildsManager.getByPlayer(this.player);
        // Without a guild or a matching member the menu is empty, so the click handlers below can
        // use guildPlayer without a null check.
        if (guild == null) return items;
        final GuildPlayer guildPlayer = guild.getMember(this.player);
        if (guildPlayer == null) {
            return items;
        }

        Guilds.get().getMenuConfig().getKeys("guilds.menu.gsettings").forEach(key -> {
            // Every button gets the {status} replacement, filled with the on or off text depending
            // on whether the guild is shown in the finder.
            items.add(ItemBuilder.parse("guilds.menu.gsettings." + key, Guilds.get().getMenuConfig())
                    .addReplacement("{status}", guild.getSettings().isShown()
                            ? Guilds.get().getMenuConfig().getString("guilds.inventory.gsettings.status.on")
                            : Guilds.get().getMenuConfig().getString("guilds.inventory.gsettings.status.off")
                    )
                    .event(e -> {
                        // Keys with no matching case fall through the switch and do nothing on
                        // click.
                        switch (key) {

                            case "guild-tag": {
                                if (!guildPlayer.hasPermission(PermissionsEnum.TAG)) {
                                    this.player.sendMessage(Guilds.get().getLanguage().getString("guilds.message.no-rank"));
                                    return true;
                                }

                                // The prompt depends on whether a tag exists; for an existing tag,
                                // the {tag} placeholder in the edit prompt is filled with it.
                                final String message = guild.getTag() == null
                                        ? Guilds.get().getLanguage().getString("guilds.message.enter-new-tag")
                                        : Guilds.get().getLanguage().getString("guilds.message.enter-edit-tag").replace("{tag}", guild.getTag());
                                new AnvilGUI.Builder()
                                        .onClick((slot, stateSnapshot) -> {
                                            // Clicks on the input slots return an empty action
                                            // list, so only the output slot submits.
                                            if (slot != AnvilGUI.Slot.OUTPUT) {
                                                return Collections.emptyList();
                                            }

                                            final String tag = stateSnapshot.getText();
                                            // The typed text goes to the tag command as it is,
                                            // with no checks in this menu. This menu is then
                                            // reopened before the anvil is closed.
                                            player.performCommand("guild tag " + tag);
                                            open();
                                            return Collections.singletonList(AnvilGUI.ResponseAction.close());
                                        })
                                        .text(message)
                                        .itemLeft(new ItemBuilder(XMaterial.NAME_TAG).get())
                                        .plugin(Guilds.get())
                                        .open(this.player);
                                break;
                            }
                            case "guild-tag-color": {
                                // The tag check comes before the permission check, so a guild
                                // without a tag gets the no-tag message even when the player also
                                // lacks the rank.
                                if (guild.getTag() == null) {
                                    this.player.sendMessage(Guilds.get().getLanguage().getString("guilds.commands.tagcolor.no-tag"));
                                    return true;
                                }

                                if (!guildPlayer.hasPermission(PermissionsEnum.TAG)) {
                                    this.player.sendMessage(Guilds.get().getLanguage().getString("guilds.message.no-rank"));
                                    return true;
                                }

                                new TagColorMenu(this.player).open();
                                break;
                            }
                            case "guild-permissions": {
                                if (!guildPlayer.hasPermission(PermissionsEnum.RANKS)) {
                                    this.player.sendMessage(Guilds.get().getLanguage().getString("guilds.message.no-rank"));
                                    return true;
                                }

                                new PermissionsMenu(this.player).open();
                                break;
                            }
                            case "guild-shown-in-finder": {
                                if (!guildPlayer.hasPermission(PermissionsEnum.FINDER)) {
                                    this.player.sendMessage(Guilds.get().getLanguage().getString("guilds.message.no-rank"));
                                    return true;
                                }

                                // The command gets the opposite of the current flag, e.g. isShown
                                // true sends "guild settings shown false". update() comes after
                                // it, so the redraw follows the command.
                                this.player.performCommand("guild settings shown " + !guild.getSettings().isShown());
                                update();
                                break;
                            }
                            case "guild-games": {
                                if (!guildPlayer.hasPermission(PermissionsEnum.SETTINGS)) {
                                    this.player.sendMessage(Guilds.get().getLanguage().getString("guilds.message.no-rank"));
                                    return true;
                                }

                                new GamesMenu(this.player).open();
                                break;
                            }
                            case "guild-description": {
                                if (!guildPlayer.hasPermission(PermissionsEnum.SETTINGS)) {
                                    this.player.sendMessage(Guilds.get().getLanguage().getString("guilds.message.no-rank"));
                                    return true;
                                }

                                // The inventory is closed and a clickable chat message is sent
                                // instead. Clicking it suggests "/guild settings DESCRIPTION "
                                // with a trailing space, so the player types the text after it.
                                this.player.closeInventory();
                                this.player.spigot().sendMessage(CC.getClickableMessage(Guilds.get().getLanguage().getString("guilds.menu.home.description-item.help.message"),
                                        Guilds.get().getLanguage().getString("guilds.menu.home.description-item.help.hover"),
                                        "/guild settings DESCRIPTION ",
                                        ClickEvent.Action.SUGGEST_COMMAND));
                                break;
                            }
                            // Personal settings and the back button are the only cases with no
                            // permission check.
                            case "guild-personal-settings":
                                new PersonalSettingsMenu(this.player).open();
                                break;
                            case "go-back-settings":
                                new MainMenu(this.player).open();
                                break;

                        }

                        return true;
                    })
            );
        });

        return items;
    }

    @Override
    public String getTitle() {
        return Guilds.get().getMenuConfig().getString("guilds.inventory.gsettings.name");
    }
}
