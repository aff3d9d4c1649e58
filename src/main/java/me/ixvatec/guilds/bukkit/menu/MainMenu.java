/*
 * Shows a guild member their guild's home menu: a paginated list of member heads plus fixed
 * buttons read from the guilds.menu.home config keys. Both item methods return nothing unless the
 * viewer belongs to a guild and is found among its members. Button clicks are dispatched on the
 * config key name. They open the settings, levels or finder menus, start an invite, or handle
 * discord by click type. Auto update is switched on in the constructor.
 */
package me.ixvatec.guilds.bukkit.menu;

import java.util.ArrayList;
import java.util.List;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildPlayer;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.bukkit.menu.level.LevelsMenu;
import me.ixvatec.guilds.bukkit.menu.settings.GuildSettingsMenu;
import me.ixvatec.guilds.bukkit.utils.GuildUtils;
import me.ixvatec.guilds.libs.utils.bukkit.chat.CC;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;
import me.ixvatec.guilds.libs.utils.bukkit.items.ItemBuilder;
import me.ixvatec.guilds.libs.utils.bukkit.menu.pagination.PaginatedMenuBuilder;
import me.ixvatec.guilds.shared.api.enums.PermissionsEnum;

import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.entity.Player;

public class MainMenu extends PaginatedMenuBuilder {

	/**
	 * Looked up once when the class is initialized and shared by every MainMenu instance, while
	 * the other menus call Guilds.get() on each use.
	 */
	private static final ConfigManager CONFIG = Guilds.get().getMenuConfig();

	public MainMenu(Player player) {
		// Integer division by 9, as in the other menus, so 54 passes 6.
		super(player, CONFIG.getInt("guilds.inventory.home.slot") / 9);
		setAutoUpdate(true);
	}

	@Override
	public List<Integer> getPaginatedSlots() {
		return CONFIG.getIntegerSplit("guilds.inventory.home.players-slots");
	}

	@Override
	public List<ItemBuilder> getAllPageItems() {
		List<ItemBuilder> itemBuilders = new ArrayList<>();
		Guild guild = GuildsManager.getByPlayer(player);

		if (guild == null) {
			return itemBuilders;
		}

		if (guild.getMember(player) == null) {
			return itemBuilders;
		}

		for (GuildPlayer member : guild.getMembers()) {
			// One head item per member, with the rank and offline-player placeholders of that
			// member rather than of the viewer.
			itemBuilders.add(ItemBuilder.parse("guilds.menu.home.variable-player-item", CONFIG)
					.addPlaceholdersMap(GuildUtils.placeholders(guild, member.getGuildRank(), member.getOfflinePlayer()))
					.owner(member.getUuid()));
		}

		return itemBuilders;
	}

	@Override
	public String getPaginationTitle() {
		return CONFIG.getString("guilds.inventory.home.name");
	}

	@Override
	public List<ItemBuilder> getGlobalItems() {
		List<ItemBuilder> itemBuilders = new ArrayList<>();

		Guild guild = GuildsManager.getByPlayer(player);
		if (guild == null) {
			return itemBuilders;
		}

		GuildPlayer guildPlayer = guild.getMember(player);
		if (guildPlayer == null) {
			return itemBuilders;
		}

		for (String key : CONFIG.getKeys("guilds.menu.home")) {
            if (key.equals("variable-separator")) {
                // The separator template is expanded into one copy per configured separator slot.
                // There is no continue here, so the variable check below then skips the key
                // itself.
                for (Integer slot : CONFIG.getIntegerSplit("guilds.inventory.home.separator-slots")) {
                    itemBuilders.add(ItemBuilder.parse("guilds.menu.home.variable-separator", CONFIG)
                            .slot(slot));
                }
            }
			if (key.contains("variable"))
				continue;
			// Buttons whose configured slot is greater than getSlots() are left out.
			if (CONFIG.getInt("guilds.menu.home." + key + ".slot") > getSlots())
				continue;
			itemBuilders.add(ItemBuilder.parse("guilds.menu.home." + key, CONFIG)
					.addPlaceholdersMap(GuildUtils.placeholders(guild, guildPlayer.getGuildRank(), player))
					.event(event -> {
						switch (key) {
							case "invite-player":
								GuildUtils.guildInviteGui(player);
								break;
							case "guild-settings":
								new GuildSettingsMenu(player).open();
								break;
							case "guild-leveling":
								new LevelsMenu(player).open();
								break;
							case "guild-discord":
								// Right click shows a clickable hint suggesting "/guild discord "
								// only to members with the DISCORD permission. The left-click
								// branch sits outside this check and runs for every member.
								if (guildPlayer.hasPermission(PermissionsEnum.DISCORD)) {
									if (event.isRightClick()) {
										player.closeInventory();
										player.spigot().sendMessage(
												CC.getClickableMessage(
														Guilds.get().getLanguage().getString("guilds.menu.home.discord-item.help.message"),
														Guilds.get().getLanguage().getString("guilds.menu.home.discord-item.help.hover"),
														"/guild discord ",
														ClickEvent.Action.SUGGEST_COMMAND));
									}
								}
								if (event.isLeftClick()) {
									player.closeInventory();
									player.performCommand("guild discord");
								}
								break;
							case "guild-finder":
								// Checks for shown guilds before opening, so the player gets the
								// no-guilds message here instead of an empty finder.
								if (GuildsManager.getShownGuilds().isEmpty()) {
									player.sendMessage(
											Guilds.get().getLanguage().getString("guilds.menu.finder.no-guilds"));
									return true;
								}
								new FinderMenu(player).open();
								break;
						}
						return true;
					}));
		}

		return itemBuilders;
	}

	@Override
	public ItemBuilder getNextPageItem() {
		// The page numbers are read from getPage() and getPages() at the moment the item is built.
		return ItemBuilder.parse("guilds.menu.home.variable-next-page", CONFIG)
				.addReplacement("{currentPage}", String.valueOf(getPage()))
				.addReplacement("{totalPages}", String.valueOf(getPages()));
	}

	@Override
	public ItemBuilder getPreviousPageItem() {
		return ItemBuilder.parse("guilds.menu.home.variable-previous-page", CONFIG)
				.addReplacement("{currentPage}", String.valueOf(getPage()))
				.addReplacement("{totalPages}", String.valueOf(getPages()));
	}
}
