/*
 * Lets an admin act on one member of one guild: kick, promote, demote, mute with a typed duration,
 * or unmute. Every key under guilds.menu.admin-member becomes an item showing the member's head
 * and placeholders, and the click handler switches on the key name. Promotion and demotion move
 * the member one step through the guild's ranks by setting a new rank uuid. Mute stores an
 * absolute end time in milliseconds.
 */
package me.ixvatec.guilds.bukkit.menu.admin;

import java.util.ArrayList;
import java.util.List;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.api.objects.GuildPlayer;
import me.ixvatec.guilds.bukkit.api.objects.GuildRank;
import me.ixvatec.guilds.bukkit.utils.GuildUtils;
import me.ixvatec.guilds.libs.utils.bukkit.chat.ChatMessage;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;
import me.ixvatec.guilds.libs.utils.bukkit.items.ItemBuilder;
import me.ixvatec.guilds.libs.utils.bukkit.menu.MenuBuilder;
import me.ixvatec.guilds.libs.utils.common.time.TimeUtil;

import org.bukkit.entity.Player;

public class AdminMemberMenu extends MenuBuilder {

	private final Guild guild;
	private final GuildPlayer guildPlayer;
	/**
	 * Language config, looked up once when the class is initialized.
	 */
	private static final ConfigManager language = Guilds.get().getLanguage();

	public AdminMemberMenu(Player player, Guild guild, GuildPlayer guildPlayer) {
		super(player, Guilds.get().getMenuConfig().getInt("guilds.inventory.admin-member.slot") / 9);
		this.guild = guild;
		this.guildPlayer = guildPlayer;
	}

	@Override
	public List<ItemBuilder> getItems() {
		List<ItemBuilder> itemBuilders = new ArrayList<>();

		for (String key : Guilds.get().getMenuConfig().getKeys("guilds.menu.admin-member")) {
			// Items whose configured slot is greater than getSlots() are left out.
			if (Guilds.get().getMenuConfig().getInt("guilds.menu.admin-member." + key + ".slot") > getSlots()) {
				continue;
			}
			itemBuilders.add(ItemBuilder.parse("guilds.menu.admin-member." + key, Guilds.get().getMenuConfig())
					.addPlaceholdersMap(GuildUtils.placeholders(guild, guildPlayer.getGuildRank(), guildPlayer.getOfflinePlayer()))
					.owner(guildPlayer.getUuid())
					.event(event -> {
						switch (key) {
							case "kick":
								player.closeInventory();
								// Removes the member by uuid; the kick message afterwards still
								// reads the name from the held GuildPlayer.
								guild.removeMember(guildPlayer.getUuid());
								player.sendMessage("§cYou have kicked " + guildPlayer.getOfflinePlayer().getName() + " from the guild.");
								break;
							case "promote":
								// A master cannot be promoted further, and promotion may not reach
								// the master rank: if the next rank is the master rank, the
								// request is refused.
								if (guildPlayer.getGuildRank().isMasterRank()) {
									player.sendMessage(language.getString("guilds.commands.promote.already-master-rank"));
									return;
								}
								if (guild.getNextRank(guildPlayer.getGuildRank()).equals(guild.getMasterRank())) {
									player.sendMessage(language.getString("guilds.commands.promote.next-master-rank"));
									return;
								}
								// getNextRank is called again here; this point is reached only
								// when its result is not the master rank.
								GuildRank nextRank = guild.getNextRank(guildPlayer.getGuildRank());
								guildPlayer.setRankUuid(nextRank.getUuid());
								break;
							case "demote":
								// Master, default and lowest ranks share one refusal message; the
								// lowest has no previous rank.
								if (guildPlayer.getGuildRank().isMasterRank() || guildPlayer.getGuildRank().isDefaultRank()
										|| guild.getRanks().indexOf(guildPlayer.getGuildRank()) <= 0) {
									player.sendMessage(language.getString("guilds.commands.demote.default-rank"));
									return;
								}
								GuildRank previousRank = guild.getPreviousRank(guildPlayer.getGuildRank());
								guildPlayer.setRankUuid(previousRank.getUuid());
								break;
							case "mute":
								player.closeInventory();
								player.sendMessage("§aPlease enter the duration of the mute. Type 'cancel' to cancel.");
								ChatMessage.request(player.getUniqueId(), reply -> {
									String duration = reply.getMessage();
									// Typing cancel, in any letter case, aborts before the
									// duration is parsed.
									if (duration.equalsIgnoreCase("cancel")) {
										player.sendMessage("§cYou have cancelled the mute.");
										return;
									}
									long durationMillis = TimeUtil.millisFromTimeString(duration);
									// Durations that parse to less than one millisecond, zero
									// included, are refused.
									if (durationMillis < 1) {
										player.sendMessage("§cInvalid duration.");
										return;
									}
									// The end time is now plus the duration; for example, a reply
									// parsed to 60000 ms makes the mute end one minute after the
									// reply.
									guildPlayer.setMuteTime(System.currentTimeMillis() + durationMillis);
									player.sendMessage("§aYou have muted " + guildPlayer.getOfflinePlayer().getName() + " for " + duration + ".");
								});
								break;
							case "unmute":
								// Sets the stored end time to 0, which is earlier than any end
								// time set by mute.
								guildPlayer.setMuteTime(0L);
								player.sendMessage("§aYou have unmuted " + guildPlayer.getOfflinePlayer().getName() + ".");
								break;
						}
						// Refreshes the menu after each action; the promote and demote refusals
						// return before reaching it.
						update();
					}));
		}

		return itemBuilders;
	}

	@Override
	public String getTitle() {
		// The title uses the same member placeholders as the items.
		return GuildUtils.placeholders(guild, guildPlayer.getGuildRank(), guildPlayer.getOfflinePlayer()).parse(Guilds.get().getMenuConfig().getString("guilds.inventory.admin-member.name"));
	}
}
