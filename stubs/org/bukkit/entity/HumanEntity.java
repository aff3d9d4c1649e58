// Stand-in for the Bukkit API (not served): a human (player) entity, the one who clicks inventories.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends Entity {

    /** The open view; the player's own (crafting) view when no inventory is open. */
    InventoryView getOpenInventory();

    /** Opens the inventory, closing any other first; null if the opening was refused. */
    InventoryView openInventory(Inventory inventory);

    void closeInventory();
}
