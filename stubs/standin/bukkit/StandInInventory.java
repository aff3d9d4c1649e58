// Stand-in server (Bukkit stand-in): an inventory of N slots.
package standin.bukkit;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInInventory implements Inventory {

    private final ItemStack[] items;
    private final InventoryType type;
    private final InventoryHolder holder;
    private final String title;
    private final List<HumanEntity> viewers = new CopyOnWriteArrayList<>();

    public StandInInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.items = new ItemStack[size];
        this.type = type;
        this.holder = holder;
        this.title = title == null ? type.getDefaultTitle() : title;
    }

    /** The title given when it was created. */
    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public int getMaxStackSize() {
        return 64;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    /** Stores a copy of the item; null, AIR or an empty stack empties the slot. */
    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : item.clone();
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            // A null stack fails here with a NullPointerException, whereas Bukkit's inventory
            // rejects it with an IllegalArgumentException.
            ItemStack stack = stacks[i].clone();
            for (int slot = 0; slot < items.length && stack.getAmount() > 0; slot++) {
                ItemStack there = items[slot];
                if (there != null && there.isSimilar(stack) && there.getAmount() < there.getMaxStackSize()) {
                    int moved = Math.min(stack.getAmount(), there.getMaxStackSize() - there.getAmount());
                    there.setAmount(there.getAmount() + moved);
                    stack.setAmount(stack.getAmount() - moved);
                }
            }
            for (int slot = 0; slot < items.length && stack.getAmount() > 0; slot++) {
                if (items[slot] == null) {
                    int moved = Math.min(stack.getAmount(), Math.max(1, stack.getMaxStackSize()));
                    ItemStack put = stack.clone();
                    put.setAmount(moved);
                    items[slot] = put;
                    stack.setAmount(stack.getAmount() - moved);
                }
            }
            if (stack.getAmount() > 0) leftover.put(i, stack);
        }
        return leftover;
    }

    @Override
    public ItemStack[] getContents() {
        return items.clone();
    }

    @Override
    public void setContents(ItemStack[] contents) {
        if (contents.length > items.length) {
            throw new IllegalArgumentException("Invalid inventory size (" + contents.length + "); expected " + items.length + " or less");
        }
        for (int i = 0; i < items.length; i++) setItem(i, i < contents.length ? contents[i] : null);
    }

    @Override
    public boolean contains(Material material) {
        return first(material) >= 0;
    }

    @Override
    public int first(Material material) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].getType() == material) return i;
        }
        return -1;
    }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) return i;
        }
        return -1;
    }

    @Override
    public boolean isEmpty() {
        return Arrays.stream(items).allMatch(Objects::isNull);
    }

    @Override
    public void remove(Material material) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].getType() == material) items[i] = null;
        }
    }

    @Override
    public void clear(int index) {
        items[index] = null;
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }

    @Override
    public List<HumanEntity> getViewers() {
        return viewers;
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }
}
