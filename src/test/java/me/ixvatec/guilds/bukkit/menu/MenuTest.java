package me.ixvatec.guilds.bukkit.menu;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;

import standin.ServerTest;

/**
 * Base of the menu tests: the guild Alpha of Steve (its master) with Alex (a member), and the items of the menu a
 * player has open.
 */
abstract class MenuTest extends ServerTest {

    void alpha() {
        start(false);
        run("join Steve", "join Alex", "perm Steve guilds.create", "Steve /guild create Alpha",
                "Steve /guild invite Alex", "Alex /guild accept");
    }

    /** What the player received while the lines ran, one text. */
    String see(String player, String... lines) {
        return joined(answer(player, lines));
    }

    static ItemStack item(String player, int slot) {
        return Bukkit.getPlayer(player).getOpenInventory().getTopInventory().getItem(slot);
    }
}
