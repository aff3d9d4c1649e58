// Stand-in for the Bukkit API (not served): the kinds of inventory this stand-in knows.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST(27, "Chest"),
    ANVIL(3, "Repairing"),
    CRAFTING(5, "Crafting"),
    PLAYER(36, "Player");

    private final int size;
    private final String title;

    InventoryType(int defaultSize, String defaultTitle) {
        this.size = defaultSize;
        this.title = defaultTitle;
    }

    public int getDefaultSize() {
        return size;
    }

    public String getDefaultTitle() {
        return title;
    }

    /** The kind of slot clicked. */
    public enum SlotType {
        RESULT, CRAFTING, ARMOR, CONTAINER, QUICKBAR, OUTSIDE, FUEL
    }
}
