// Stand-in for the Bukkit API (not served): an open window: a top inventory over the player's own (bottom) inventory.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public abstract class InventoryView {

    public static final int OUTSIDE = -999;

    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract HumanEntity getPlayer();

    public abstract InventoryType getType();

    public abstract String getTitle();

    public String getOriginalTitle() {
        return getTitle();
    }

    /** Sets the item at a raw slot (top inventory first, then bottom). */
    public void setItem(int slot, ItemStack item) {
        Inventory inventory = getInventory(slot);
        if (inventory != null) inventory.setItem(convertSlot(slot), item);
    }

    public ItemStack getItem(int slot) {
        Inventory inventory = getInventory(slot);
        return inventory == null ? null : inventory.getItem(convertSlot(slot));
    }

    /** The inventory a raw slot belongs to; null outside the window. */
    public Inventory getInventory(int rawSlot) {
        if (rawSlot == OUTSIDE || rawSlot < 0 || rawSlot >= countSlots()) return null;
        return rawSlot < getTopInventory().getSize() ? getTopInventory() : getBottomInventory();
    }

    /** The slot within its own inventory for a raw slot. */
    public int convertSlot(int rawSlot) {
        int top = getTopInventory().getSize();
        return rawSlot < top ? rawSlot : rawSlot - top;
    }

    public int countSlots() {
        return getTopInventory().getSize() + getBottomInventory().getSize();
    }

    public final void close() {
        getPlayer().closeInventory();
    }
}
