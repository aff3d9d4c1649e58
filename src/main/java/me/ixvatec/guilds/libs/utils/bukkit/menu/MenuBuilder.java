package me.ixvatec.guilds.libs.utils.bukkit.menu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ixvatec.guilds.libs.utils.bukkit.chat.CC;
import me.ixvatec.guilds.libs.utils.bukkit.items.ItemBuilder;
import me.ixvatec.guilds.libs.utils.bukkit.task.Tasks;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.scheduler.BukkitTask;

/**
 * A chest menu of rows × 9 slots for one player. Each item sits at its slot; clicks in the menu
 * are cancelled and handed to the event of the item at the clicked slot.
 */
public abstract class MenuBuilder {

    protected Player player;
    private final int rows;
    private Inventory inventory;
    private final Map<Integer, ItemBuilder> slotItems = new HashMap<>();
    private boolean autoUpdate;
    private BukkitTask updateTask;

    public MenuBuilder(Player player, int rows) {
        this.player = player;
        this.rows = rows;
    }

    public abstract List<ItemBuilder> getItems();

    public abstract String getTitle();

    /**
     * Called when the player's view of this menu closes.
     */
    public void onClose() {
    }

    public int getSlots() {
        return rows * 9;
    }

    /**
     * When on, the open menu is rebuilt every second while the player keeps it open.
     */
    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    /**
     * Builds a new inventory with the current items and opens it for the player.
     */
    public void open() {
        inventory = Bukkit.createInventory(new MenuListener.Holder(this), getSlots(), CC.color(getTitle()));
        fill();
        player.openInventory(inventory);

        if (autoUpdate && updateTask == null) {
            updateTask = Tasks.get().timer(() -> {
                if (isViewing()) {
                    update();
                } else {
                    updateTask.cancel();
                    updateTask = null;
                }
            }, 20L, 20L);
        }
    }

    /**
     * Rebuilds the items in the inventory already open.
     */
    public void update() {
        if (inventory == null) return;
        inventory.clear();
        fill();
    }

    private void fill() {
        slotItems.clear();
        List<ItemBuilder> items = getItems();
        if (items == null) return;

        for (ItemBuilder item : items) {
            // Items without a slot inside the menu (e.g. slot -1 templates) are left out.
            if (item == null || item.getSlot() < 0 || item.getSlot() >= inventory.getSize()) continue;
            inventory.setItem(item.getSlot(), item.get());
            slotItems.put(item.getSlot(), item);
        }
    }

    private boolean isViewing() {
        InventoryView view = player.isOnline() ? player.getOpenInventory() : null;
        return view != null && view.getTopInventory() == inventory;
    }

    Inventory getInventory() {
        return inventory;
    }

    /**
     * The item shown at the slot, or null.
     */
    ItemBuilder getItem(int slot) {
        return slotItems.get(slot);
    }

    /**
     * Called by the listener when a view of the given inventory of this menu closes.
     */
    void closed(Inventory closed) {
        // A menu opened again gets a new inventory; closing the old one is not a close of the menu.
        if (closed != inventory) return;
        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }
        onClose();
    }
}
