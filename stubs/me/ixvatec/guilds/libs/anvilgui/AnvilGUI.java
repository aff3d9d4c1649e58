// Stand-in for AnvilGUI (an anvil text-input library, relocated here), which is not served:
// a small working replacement on the Bukkit API with the members the plugin uses. It is shipped
// in the plugin jar.
package me.ixvatec.guilds.libs.anvilgui;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * An anvil view asking the player for a line of text. The left item carries the initial text as
 * its name; a click on one of the anvil slots hands the typed text to the click handler, whose
 * response actions then run. Every click in the view is cancelled.
 */
public class AnvilGUI {

    private static final Map<Inventory, AnvilGUI> OPEN = new HashMap<>();
    private static boolean listening;

    private final Player player;
    private final Inventory inventory;
    private final ItemStack itemLeft;
    private final BiFunction<Integer, StateSnapshot, List<ResponseAction>> clickHandler;
    private String text;
    private boolean open;

    private AnvilGUI(Plugin plugin, Player player, String text, ItemStack itemLeft,
                     BiFunction<Integer, StateSnapshot, List<ResponseAction>> clickHandler) {
        this.player = player;
        this.text = text;
        this.itemLeft = itemLeft == null ? null : itemLeft.clone();
        this.clickHandler = clickHandler;
        this.inventory = Bukkit.createInventory(null, InventoryType.ANVIL, "Repair & Name");

        if (!listening) {
            Bukkit.getPluginManager().registerEvents(new AnvilListener(), plugin);
            listening = true;
        }
    }

    private void openInventory() {
        showText();
        OPEN.put(inventory, this);
        open = true;
        player.openInventory(inventory);
    }

    /**
     * Puts the left item, named by the current text, in the input and the output slot.
     */
    private void showText() {
        if (itemLeft == null) return;
        ItemStack item = itemLeft.clone();
        ItemMeta meta = item.getItemMeta();
        if (meta != null && text != null) {
            meta.setDisplayName(text);
            item.setItemMeta(meta);
        }
        inventory.setItem(Slot.INPUT_LEFT, item);
        inventory.setItem(Slot.OUTPUT, item.clone());
    }

    /**
     * Closes the anvil view if the player still has it open.
     */
    public void closeInventory() {
        if (!open) return;
        open = false;
        OPEN.remove(inventory);
        if (player.getOpenInventory() != null && player.getOpenInventory().getTopInventory() == inventory)
            player.closeInventory();
    }

    public Inventory getInventory() {
        return inventory;
    }

    public static class Builder {
        private BiFunction<Integer, StateSnapshot, List<ResponseAction>> clickHandler;
        private String text;
        private ItemStack itemLeft;
        private Plugin plugin;

        /**
         * Handler of clicks on the anvil slots: the clicked slot ({@link Slot}) and the state.
         */
        public Builder onClick(BiFunction<Integer, StateSnapshot, List<ResponseAction>> clickHandler) {
            this.clickHandler = clickHandler;
            return this;
        }

        /**
         * Initial text of the input (the left item's name).
         */
        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder itemLeft(ItemStack itemLeft) {
            this.itemLeft = itemLeft;
            return this;
        }

        public Builder plugin(Plugin plugin) {
            this.plugin = plugin;
            return this;
        }

        public AnvilGUI open(Player player) {
            Objects.requireNonNull(plugin, "plugin");
            Objects.requireNonNull(clickHandler, "onClick");
            AnvilGUI gui = new AnvilGUI(plugin, player, text, itemLeft, clickHandler);
            gui.openInventory();
            return gui;
        }
    }

    /**
     * Raw slot numbers of the anvil view.
     */
    public static final class Slot {
        public static final int INPUT_LEFT = 0;
        public static final int INPUT_RIGHT = 1;
        public static final int OUTPUT = 2;

        private Slot() {
        }
    }

    /**
     * What the view looked like at the click.
     */
    public static final class StateSnapshot {
        private final String text;
        private final Player player;

        private StateSnapshot(String text, Player player) {
            this.text = text;
            this.player = player;
        }

        /**
         * The typed text, or the initial text when nothing was typed.
         */
        public String getText() {
            return text;
        }

        public Player getPlayer() {
            return player;
        }
    }

    /**
     * An action run after a click, returned by the click handler.
     */
    @FunctionalInterface
    public interface ResponseAction extends BiConsumer<AnvilGUI, Player> {

        static ResponseAction close() {
            return (gui, player) -> gui.closeInventory();
        }

        static ResponseAction replaceInputText(String text) {
            Objects.requireNonNull(text, "text");
            return (gui, player) -> {
                gui.text = text;
                gui.showText();
            };
        }
    }

    private static class AnvilListener implements Listener {

        @EventHandler
        public void onClick(InventoryClickEvent event) {
            AnvilGUI gui = OPEN.get(event.getView().getTopInventory());
            if (gui == null) return;

            event.setCancelled(true);
            int slot = event.getRawSlot();
            if (slot != Slot.INPUT_LEFT && slot != Slot.INPUT_RIGHT && slot != Slot.OUTPUT) return;

            String typed = ((AnvilInventory) gui.inventory).getRenameText();
            StateSnapshot state = new StateSnapshot(typed == null || typed.isEmpty() ? gui.text : typed, gui.player);
            List<ResponseAction> actions = gui.clickHandler.apply(slot, state);
            if (actions == null) return;
            for (ResponseAction action : actions) {
                action.accept(gui, gui.player);
            }
        }

        @EventHandler
        public void onClose(InventoryCloseEvent event) {
            AnvilGUI gui = OPEN.remove(event.getInventory());
            if (gui != null) gui.open = false;
        }
    }
}
