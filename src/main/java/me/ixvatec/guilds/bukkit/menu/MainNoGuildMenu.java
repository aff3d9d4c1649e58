/*
 * Offers a player without a guild two buttons: create a guild and open the guild finder. A viewer
 * who already has a guild gets no items at all. The create button depends on a permission node
 * read from the main config. Players who hold it get a clickable chat hint suggesting "/guild
 * create ", and others get a separate item with no click action.
 */
package me.ixvatec.guilds.bukkit.menu;

import java.util.ArrayList;
import java.util.List;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.libs.utils.bukkit.chat.CC;
import me.ixvatec.guilds.libs.utils.bukkit.items.ItemBuilder;
import me.ixvatec.guilds.libs.utils.bukkit.menu.MenuBuilder;

import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.entity.Player;

public class MainNoGuildMenu extends MenuBuilder {

	public MainNoGuildMenu(Player viewer) {
		super(viewer, Guilds.get().getMenuConfig().getInt("guilds.inventory.home-no-guild.slot") / 9);
	}

	@Override
	public List<ItemBuilder> getItems() {
		List<ItemBuilder> itemBuilders = new ArrayList<>();

		if (GuildsManager.getByPlayer(player) != null) {
			return itemBuilders;
		}

		if (player.hasPermission(Guilds.get().getMainConfig().getString("guilds.permissions.create"))) {
			itemBuilders.add(ItemBuilder.parse("guilds.menu.home-no-guild.create-guild", Guilds.get().getMenuConfig())
					.event(event -> {
						player.closeInventory();
						player.spigot().sendMessage(
								CC.getClickableMessage(
										Guilds.get().getLanguage().getString("guilds.menu.home-no-guild.create.help.message"),
										Guilds.get().getLanguage().getString("guilds.menu.home-no-guild.create.help.hover"),
										"/guild create ",
										ClickEvent.Action.SUGGEST_COMMAND));
						return true;
					}));
		} else {
			// This item has no event attached, so clicking it does nothing here.
			itemBuilders.add(ItemBuilder.parse("guilds.menu.home-no-guild.create-guild-no-permission", Guilds.get().getMenuConfig()));
		}

		itemBuilders.add(ItemBuilder.parse("guilds.menu.home-no-guild.guild-finder", Guilds.get().getMenuConfig())
				.event(event -> {
					// Same empty check as MainMenu's finder button, so the player gets a message
					// instead of an empty finder.
					if (GuildsManager.getShownGuilds().isEmpty()) {
						player.sendMessage(
								Guilds.get().getLanguage().getString("guilds.menu.finder.no-guilds"));
						return true;
					}
					new FinderMenu(player).open();
					return true;
				}));

		return itemBuilders;
	}

	@Override
	public String getTitle() {
		return Guilds.get().getMenuConfig().getString("guilds.inventory.home-no-guild.name");
	}
}
