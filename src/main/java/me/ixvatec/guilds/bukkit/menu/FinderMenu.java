/*
 * Builds a paginated menu of every guild in GuildsManager.getShownGuilds(), one item per guild.
 * Clicking a guild item closes the inventory and makes the viewer run the guild join command for
 * that guild. Item looks come from menu config keys under guilds.menu.finder, filled with
 * per-guild placeholders plus the leader's name and the game and description text built by the two
 * private lore helpers. Keys containing "variable" are templates used only by the guild-item and
 * page methods, so getGlobalItems skips them, and the "back" item returns to MainMenu.
 */
package me.ixvatec.guilds.bukkit.menu;

import java.util.ArrayList;
import java.util.List;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.bukkit.utils.GuildUtils;
import me.ixvatec.guilds.libs.utils.bukkit.items.ItemBuilder;
import me.ixvatec.guilds.libs.utils.bukkit.menu.pagination.PaginatedMenuBuilder;

import org.bukkit.entity.Player;

public class FinderMenu extends PaginatedMenuBuilder {

	public FinderMenu(Player player) {
		// The configured slot count goes through integer division by 9, so 54 passes 6 and 50
		// passes 5.
		super(player, Guilds.get().getMenuConfig().getInt("guilds.inventory.finder.slot") / 9);
	}

	@Override
	public List<Integer> getPaginatedSlots() {
		return Guilds.get().getMenuConfig().getIntegerSplit("guilds.inventory.finder.guilds-slots");
	}

	@Override
	public List<ItemBuilder> getAllPageItems() {
		List<ItemBuilder> itemBuilders = new ArrayList<>();
		// Iterates over a copy, so later changes to the shown-guilds collection do not affect this
		// loop.
		List<Guild> guilds = new ArrayList<>(GuildsManager.getShownGuilds());

		// With no shown guilds the viewer gets a chat message and the page gets no items.
		if (guilds.isEmpty()) {
			player.sendMessage(Guilds.get().getLanguage().getString("guilds.menu.finder.no-guilds"));
			return itemBuilders;
		}

		for (Guild guild : guilds) {
			if (guild == null) {
				continue;
			}
			// The template suffix depends on the viewer, not on the listed guild: a viewer with no
			// guild gets the join item and a viewer already in a guild gets the request item. The
			// lookup is repeated for every guild.
			itemBuilders.add(ItemBuilder.parse("guilds.menu.finder.variable-guild-item-" +
					(GuildsManager.getByPlayer(player) == null ? "join" : "request"),
							Guilds.get().getMenuConfig())
					.addPlaceholdersMap(GuildUtils.placeholders(guild))
					.addReplacement("{guildMaster}", GuildUtils.getPlayerName(guild.getLeader().getUuid()))
					.addReplacement("{games}", getGameLore(guild))
					.addReplacement("{description}", getDescriptionLore(guild))
					.event(event -> {
						player.closeInventory();
						player.performCommand("guild join " + guild.getName());
						return true;
					}));
		}

		return itemBuilders;
	}

	@Override
	public String getPaginationTitle() {
		return Guilds.get().getMenuConfig().getString("guilds.inventory.finder.name");
	}

	@Override
	public List<ItemBuilder> getGlobalItems() {
		List<ItemBuilder> itemBuilders = new ArrayList<>();

		Guild guild = GuildsManager.getByPlayer(player);
		// Global items, back included, appear only for a viewer who is a member of a guild; anyone
		// else sees just the guild list and the page items.
		if (guild == null) {
			return itemBuilders;
		}

		if (guild.getMember(player) == null) {
			return itemBuilders;
		}

		for (String key : Guilds.get().getMenuConfig().getKeys("guilds.menu.finder")) {
			if (key.contains("variable"))
				continue;
			itemBuilders.add(ItemBuilder.parse("guilds.menu.finder." + key, Guilds.get().getMenuConfig())
					.addPlaceholdersMap(GuildUtils.placeholders(guild))
					.event(event -> {
						// Only back has an action; any other configured key just returns true.
						switch (key) {
							case "back":
								new MainMenu(player).open();
								break;
						}
						return true;
					}));
		}

		return itemBuilders;
	}

	@Override
	public ItemBuilder getNextPageItem() {
		return ItemBuilder.parse("guilds.menu.finder.variable-next-page", Guilds.get().getMenuConfig())
				.addReplacement("{currentPage}", String.valueOf(getPage()))
				.addReplacement("{totalPages}", String.valueOf(getPages()));
	}

	@Override
	public ItemBuilder getPreviousPageItem() {
		return ItemBuilder.parse("guilds.menu.finder.variable-previous-page", Guilds.get().getMenuConfig())
				.addReplacement("{currentPage}", String.valueOf(getPage()))
				.addReplacement("{totalPages}", String.valueOf(getPages()));
	}

	/**
	 * Joins the formatted games with commas and cuts the trailing separator, so [A, B] builds "A,
	 * B, " and returns "A, B". A null or empty list gives "/".
	 */
	private String getGameLore(Guild guild) {
		List<String> games = guild.getSettings().getFormattedGames();
		String lore = "/";

		if (games != null && !games.isEmpty()) {
			StringBuilder stringBuilder = new StringBuilder();
			for (String game : games) {
				stringBuilder.append(game).append(", ");
			}
			lore = stringBuilder.substring(0, stringBuilder.length() - 2);
		}

		return lore;
	}

	private String getDescriptionLore(Guild guild) {
		String description = guild.getSettings().getDescription();
		// A missing description shows a colour-coded slash; otherwise the description is prefixed
		// with a colour code.
		String lore = "§7/";
		if (description != null) {
			lore = "§e" + description;
		}
		return lore;
	}
}
