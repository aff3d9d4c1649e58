/*
 * Lets an admin inspect and edit one guild, fixed at construction. It shows a paginated list of
 * member heads, each opening AdminMemberMenu for that member, plus buttons driven by config.
 * Buttons that need input close the inventory and register a ChatMessage.request callback, so the
 * change happens when the admin's next chat reply arrives, not during the click. The xp-level
 * button chains two such requests. No membership check is made on the viewer here.
 */
package me.ixvatec.guilds.bukkit.menu.admin;

import java.util.ArrayList;
import java.util.List;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildPlayer;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.bukkit.utils.GuildUtils;
import me.ixvatec.guilds.libs.utils.bukkit.chat.CC;
import me.ixvatec.guilds.libs.utils.bukkit.chat.ChatMessage;
import me.ixvatec.guilds.libs.utils.bukkit.items.ItemBuilder;
import me.ixvatec.guilds.libs.utils.bukkit.menu.pagination.PaginatedMenuBuilder;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;

import org.bukkit.entity.Player;

public class AdminGuildMenu extends PaginatedMenuBuilder {

	/**
	 * The guild being edited; every item, action and the title read from it.
	 */
	private final Guild guild;

	public AdminGuildMenu(Player player, Guild guild) {
		super(player, Guilds.get().getMenuConfig().getInt("guilds.inventory.admin-guild.slot") / 9);
		this.guild = guild;
	}


	@Override
	public List<Integer> getPaginatedSlots() {
		return Guilds.get().getMenuConfig().getIntegerSplit("guilds.inventory.admin-guild.members-slots");
	}

	@Override
	public List<ItemBuilder> getAllPageItems() {
		List<ItemBuilder> itemBuilders = new ArrayList<>();

		for (GuildPlayer member : guild.getMembers()) {
			itemBuilders.add(ItemBuilder.parse("guilds.menu.admin-guild.variable-guild-member", Guilds.get().getMenuConfig())
					.addPlaceholdersMap(GuildUtils.placeholders(guild, member.getGuildRank(), member.getOfflinePlayer()))
					.owner(member.getUuid())
					.event(event -> {
						// Opens the member menu for the clicked member, passing along the same
						// guild.
						new AdminMemberMenu(player, guild, member).open();
					}));
		}

		return itemBuilders;
	}

	@Override
	public List<ItemBuilder> getGlobalItems() {
		List<ItemBuilder> itemBuilders = new ArrayList<>();

		for (String key : Guilds.get().getMenuConfig().getKeys("guilds.menu.admin-guild")) {
			if (key.equals("variable-separator")) {
				for (Integer slot : Guilds.get().getMenuConfig().getIntegerSplit("guilds.inventory.admin-guild.separator-slots")) {
					itemBuilders.add(ItemBuilder.parse("guilds.menu.admin-guild.variable-separator", Guilds.get().getMenuConfig())
							.slot(slot));
				}
				// Separator copies go to each configured separator slot, then the template key is
				// skipped.
				continue;
			}
			if (key.contains("variable"))
				continue;
			// Buttons whose configured slot is greater than getSlots() are left out.
			if (Guilds.get().getMenuConfig().getInt("guilds.menu.admin-guild." + key + ".slot") > getSlots())
				continue;
			itemBuilders.add(ItemBuilder.parse("guilds.menu.admin-guild." + key, Guilds.get().getMenuConfig())
					.addPlaceholdersMap(GuildUtils.placeholders(guild))
					.event(event -> {
						switch (key) {
							case "tag":
								// Right click clears the tag and refreshes this menu in place
								// without closing it; any other click asks for a new tag in chat.
								if (event.getClick().isRightClick()) {
									guild.setTag(null);
									update();
									return true;
								}
								player.closeInventory();
								player.sendMessage(CC.color("&aPlease enter the new tag for the guild."));
								ChatMessage.request(player.getUniqueId(), reply -> {
									String tag = reply.getMessage();
									// The reply is stored as the tag exactly as typed.
									guild.setTag(tag);
									player.sendMessage(CC.color("&aThe tag has been updated."));
								});
								break;
							case "tag-color":
								player.closeInventory();

								// Both lists come from getTagList with different first arguments.
								// The loop runs over the first list, so the second must have at
								// least as many entries.
								List<String> colors = guild.getTagList(2, player);
								List<String> names = guild.getTagList(3, player);

								ComponentBuilder componentBuilder = new ComponentBuilder("");
								for (int i = 0; i < colors.size(); i++) {
									// Each line shows entry i of the second list and, when
									// clicked, runs settagcolor with the guild name and entry i of
									// the first list.
									componentBuilder.append("\n   " + names.get(i))
											.event(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
													new ComponentBuilder(names.get(i) + " Tag").create()))
											.event(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/guildadmin settagcolor " + guild.getName() + " " + colors.get(i)));
								}
								player.spigot().sendMessage(componentBuilder.create());
								break;
							case "rename":
								player.closeInventory();
								player.sendMessage(CC.color("&aPlease enter the new name for the guild."));
								ChatMessage.request(player.getUniqueId(), reply -> {
									String name = reply.getMessage();
									// Refuses any name that GuildsManager.getByName already
									// resolves, including the guild's own current name, and the
									// guild keeps its name.
									if (GuildsManager.getByName(name) != null) {
										player.sendMessage(CC.color("&cA guild with that name already exists."));
										return;
									}
									guild.setName(name);
									player.sendMessage(CC.color("&aThe name has been updated."));
								});
								break;
							case "xp-level":
								player.closeInventory();
								player.sendMessage(CC.color("&aDo you want to update the guild's xp level? [xp/level]"));
								ChatMessage.request(player.getUniqueId(), reply -> {
									// The first reply picks the field, case-insensitively; any
									// answer other than xp or level ends the conversation with no
									// message.
									if (reply.getMessage().equalsIgnoreCase("xp")) {
										player.sendMessage(CC.color("&aPlease enter the new xp for the guild."));
										ChatMessage.request(player.getUniqueId(), valueReply -> {
											int xp;
											try {
												// A reply that is not a whole int, such as "1.5" or
												// a value past Integer.MAX_VALUE, is rejected and
												// nothing changes.
												xp = Integer.parseInt(valueReply.getMessage());
											} catch (NumberFormatException e) {
												player.sendMessage(CC.color("&cThe xp must be a whole number."));
												return;
											}
											guild.getLevel().setXp(xp);
											guild.getLevel().updateAll();
											player.sendMessage(CC.color("&aThe xp has been updated."));
										});
									}
									if (reply.getMessage().equalsIgnoreCase("level")) {
										player.sendMessage(CC.color("&aPlease enter the new level for the guild."));
										ChatMessage.request(player.getUniqueId(), valueReply -> {
											int level;
											try {
												level = Integer.parseInt(valueReply.getMessage());
											} catch (NumberFormatException e) {
												player.sendMessage(CC.color("&cThe level must be a whole number."));
												return;
											}
											guild.getLevel().setLevel(level);
											guild.getLevel().updateAll();
											player.sendMessage(CC.color("&aThe level has been updated."));
										});
									}
								});
								break;
							case "disband":
								player.closeInventory();
								player.sendMessage(CC.color("&cAre you sure you want to disband the guild? [yes/no]"));
								ChatMessage.request(player.getUniqueId(), reply -> {
									// Only yes, in any letter case, deletes the guild; any other
									// reply leaves it untouched without a message.
									if (reply.getMessage().equalsIgnoreCase("yes")) {
										GuildsManager.deleteGuild(guild);
										player.sendMessage(CC.color("&aThe guild has been disbanded."));
									}
								});
								break;

						}
						return true;
					})
			);
		}

		return itemBuilders;
	}

	@Override
	public ItemBuilder getNextPageItem() {
		// Unlike the player menus, the page items here get no page-number replacements.
		return ItemBuilder.parse("guilds.menu.admin-guild.variable-next-page", Guilds.get().getMenuConfig());
	}

	@Override
	public ItemBuilder getPreviousPageItem() {
		return ItemBuilder.parse("guilds.menu.admin-guild.variable-previous-page", Guilds.get().getMenuConfig());
	}

	@Override
	public String getPaginationTitle() {
		// The title is the configured name with this guild's placeholders applied.
		return GuildUtils.placeholders(guild).parse(Guilds.get().getMenuConfig().getString("guilds.inventory.admin-guild.name"));
	}


}
