// Stand-in for the Bukkit API (not served): the inventory of an anvil: slots 0 and 1 are inputs, slot 2 is the result.
package org.bukkit.inventory;

public interface AnvilInventory extends Inventory {

    /** The text the player typed in the name field, or null. */
    String getRenameText();

    int getRepairCost();

    void setRepairCost(int levels);
}
