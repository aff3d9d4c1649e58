/*
 * Builds the guild's game-selection menu from two config sections: fixed buttons under
 * guilds.menu.games and one toggle per game under guilds.menu-games. Each game has a plain key and
 * a "selected-" key, and only the one that matches the guild's current list is drawn. Clicking a
 * game adds it to the guild settings or removes it, then calls sync, saveGuild and update in that
 * order. When the last game is removed, this menu sets the list to null rather than leaving it
 * empty, so null stands for no games chosen.
 */
package me.ixvatec.guilds.bukkit.menu.settings;

import java.util.ArrayList;
import java.util.List;

import me.ixvatec.guilds.bukkit.Guilds;
import me.ixvatec.guilds.bukkit.api.objects.Guild;
import me.ixvatec.guilds.bukkit.manager.GuildsManager;
import me.ixvatec.guilds.libs.utils.bukkit.items.ItemBuilder;
import me.ixvatec.guilds.libs.utils.bukkit.menu.MenuBuilder;

import org.bukkit.entity.Player;

public class GamesMenu extends MenuBuilder {
    public GamesMenu(final Player player) {
        // The configured slot count is integer-divided by 9, so 54 gives 6 and 50 gives 5.
        super(player, Guilds.get().getMenuConfig().getInt("guilds.inventory.games.slot") / 9);
    }

    @Override
    public List<ItemBuilder> getItems() {
        final List<ItemBuilder> items = new ArrayList<>();
        final Guild guild = GuildsManager.getByPlayer(this.player);
        // Players with no guild, or not found as a member of it, get an empty menu.
        if (guild == null) return items;
        if (guild.getMember(this.player) == null) {
            return items;
        }
        Guilds.get().getMenuConfig().getKeys("guilds.menu.games").forEach(key -> {
            // Keys containing "variable" are left out of the fixed buttons.
            if (key.contains("variable")) return;

            items.add(ItemBuilder.parse("guilds.menu.games." + key, Guilds.get().getMenuConfig())
                    .event(e -> {
                        // Only go-back-games has a click action here; it reopens the guild
                        // settings menu.
                        if (key.equals("go-back-games")) {
                            new GuildSettingsMenu(this.player).open();
                        }
                        return true;
                    }));
        });

        Guilds.get().getMenuConfig().getKeys("guilds.menu-games").forEach(game -> {
            // Stripping the prefix gives the stored game name, e.g. "selected-pvp" and "pvp" both
            // yield "pvp".
            final String gameNoSelected = game.replace("selected-", "");
            // Show the "selected-" variant for chosen games and the plain variant for the others
            if (guild.getSettings().getGames() == null && !game.contains("selected")
                    || guild.getSettings().getGames() != null && guild.getSettings().getGames().contains(gameNoSelected) && game.contains("selected")
                    || guild.getSettings().getGames() != null && !guild.getSettings().getGames().contains(gameNoSelected) && !game.contains("selected")) {
                items.add(ItemBuilder.parse("guilds.menu-games." + game, Guilds.get().getMenuConfig())
                        .event(e -> {
                            // Trace: with games ["pvp"], clicking selected-pvp hits size 1 and
                            // sets null; clicking an unchosen game appends it; with null, a new
                            // one-item list is made.
                            if (guild.getSettings().getGames() == null) {
                                final List<String> games = new ArrayList<>();
                                games.add(gameNoSelected);
                                guild.getSettings().setGames(games);
                            } else if (guild.getSettings().getGames().contains(gameNoSelected)) {
                                if (guild.getSettings().getGames().size() == 1) {
                                    guild.getSettings().setGames(null);
                                } else {
                                    guild.getSettings().getGames().removeIf(s -> s.equals(gameNoSelected));
                                }
                            } else {
                                guild.getSettings().getGames().add(gameNoSelected);
                            }

                            guild.sync();
                            guild.saveGuild();
                            update();

                            return true;
                        }));
            }
        });

        return items;
    }

    @Override
    public String getTitle() {
        return Guilds.get().getMenuConfig().getString("guilds.inventory.games.name");
    }
}
