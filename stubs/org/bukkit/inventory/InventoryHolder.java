// Stand-in for the Bukkit API (not served): the owner of an inventory (menus are holders of their own inventory).
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
