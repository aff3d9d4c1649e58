// Stand-in for the Bukkit API (not served): what a click does to the items.
package org.bukkit.event.inventory;

public enum InventoryAction {
    NOTHING, PICKUP_ALL, PICKUP_HALF, PLACE_ALL, MOVE_TO_OTHER_INVENTORY, UNKNOWN
}
