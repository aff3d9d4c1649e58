// Stand-in for the Bukkit API (not served): a set of item slots.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

import java.util.HashMap;
import java.util.List;

public interface Inventory {

    int getSize();

    int getMaxStackSize();

    /** The item in the slot, or null when empty. */
    ItemStack getItem(int index);

    /** Puts the item (null empties the slot). */
    void setItem(int index, ItemStack item);

    /** Adds the items to the first free slots; returns what did not fit, by argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;

    ItemStack[] getContents();

    void setContents(ItemStack[] items) throws IllegalArgumentException;

    boolean contains(Material material);

    int first(Material material);

    int firstEmpty();

    boolean isEmpty();

    void remove(Material material);

    void clear(int index);

    void clear();

    /** The players who have this inventory open. */
    List<HumanEntity> getViewers();

    InventoryType getType();

    InventoryHolder getHolder();
}
