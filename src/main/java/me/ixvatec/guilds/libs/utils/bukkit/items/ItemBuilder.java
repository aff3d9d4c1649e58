package me.ixvatec.guilds.libs.utils.bukkit.items;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;

import com.cryptomorin.xseries.XMaterial;

import me.ixvatec.guilds.libs.utils.bukkit.bukkit.PlaceholderMap;
import me.ixvatec.guilds.libs.utils.bukkit.chat.CC;
import me.ixvatec.guilds.libs.utils.bukkit.config.ConfigManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Fluent item description: material, name, lore and placeholders, the menu slot and the click
 * handler. {@link #get()} builds the item stack with the placeholders filled in.
 */
public class ItemBuilder {

    private XMaterial material;
    private ItemStack itemStack;
    private int data;
    private String name;
    private List<String> lore;
    private int slot = -1;
    private boolean enchanted;
    private UUID owner;
    private String toSaveString;
    private final Map<String, String> replacements = new LinkedHashMap<>();
    private final List<PlaceholderMap> placeholders = new ArrayList<>();
    private Function<InventoryClickEvent, Boolean> event;

    public ItemBuilder(XMaterial material) {
        this.material = material;
        this.itemStack = material.parseItem();
        if (this.itemStack == null) this.itemStack = new ItemStack(Material.STONE);
    }

    /**
     * A material name (current or legacy) and its data value, e.g. "INK_SAC", 3.
     */
    public ItemBuilder(String materialName, int data) {
        this(XMaterial.matchXMaterial(data > 0 ? materialName + ":" + data : materialName).orElse(XMaterial.STONE));
        this.data = data;
    }

    /**
     * Reads the item entry at path (material, data, name, lore, slot, enchanted, texture). A
     * missing entry gives a STONE item without a slot, which menus leave out.
     */
    public static ItemBuilder parse(String path, ConfigManager config) {
        String materialName = config.getYml().getString(path + ".material");

        return new ItemBuilder(materialName == null ? "STONE" : materialName, config.getInt(path + ".data"))
                .name(config.getString(path + ".name"))
                .lore(config.getYml().isSet(path + ".lore") ? config.getList(path + ".lore") : null)
                .slot(config.getYml().isSet(path + ".slot") ? config.getInt(path + ".slot") : -1)
                .setEnchanted(config.getBoolean(path + ".enchanted"))
                .setToSaveString(config.getYml().getString(path + ".texture"));
    }

    /**
     * Writes the entry that {@link #parse} reads back; null values remove their key.
     */
    public void save(String path, ConfigManager config) {
        config.set(path + ".material", material.name());
        config.set(path + ".data", data);
        config.set(path + ".name", name);
        config.set(path + ".lore", lore == null ? null : new ArrayList<>(lore));
        config.set(path + ".slot", slot);
        config.set(path + ".enchanted", enchanted);
        if (toSaveString != null) config.set(path + ".texture", toSaveString);
    }

    public ItemBuilder data(int data) {
        this.data = data;
        return this;
    }

    public ItemBuilder name(String name) {
        this.name = name;
        return this;
    }

    public ItemBuilder lore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
        return this;
    }

    public ItemBuilder slot(int slot) {
        this.slot = slot;
        return this;
    }

    /**
     * Skull owner of a player head.
     */
    public ItemBuilder owner(UUID player) {
        this.owner = player;
        return this;
    }

    /**
     * Makes the item glow (a hidden enchantment).
     */
    public ItemBuilder setEnchanted(boolean enchanted) {
        this.enchanted = enchanted;
        return this;
    }

    /**
     * Head texture (base64) kept with the item and written by {@link #save}.
     */
    public ItemBuilder setToSaveString(String texture) {
        this.toSaveString = texture;
        return this;
    }

    public ItemBuilder type(Material material) {
        this.itemStack.setType(material);
        return this;
    }

    /**
     * Replaces the base stack; its own name and lore (when it has them) replace the builder's,
     * while placeholders, slot and click handler stay.
     */
    public ItemBuilder setItemStack(ItemStack itemStack) {
        if (itemStack == null) return this;
        this.itemStack = itemStack.clone();
        if (itemStack.hasItemMeta()) {
            ItemMeta meta = itemStack.getItemMeta();
            if (meta.hasDisplayName()) this.name = meta.getDisplayName();
            if (meta.hasLore()) this.lore = meta.getLore();
        }
        return this;
    }

    /**
     * Placeholders of the map are filled in the name and lore; a multi-line placeholder turns
     * its lore line into several lines.
     */
    public ItemBuilder addPlaceholdersMap(PlaceholderMap map) {
        this.placeholders.add(map);
        return this;
    }

    /**
     * Replaces the token (braces included, e.g. "{guildMaster}") in the name and lore; applied
     * before the placeholder maps, so it wins over a map key of the same name.
     */
    public ItemBuilder addReplacement(String token, String value) {
        this.replacements.put(token, value);
        return this;
    }

    /**
     * Click handler; returning true keeps the click cancelled.
     */
    public ItemBuilder event(Function<InventoryClickEvent, Boolean> handler) {
        this.event = handler;
        return this;
    }

    /**
     * Click handler; the click stays cancelled.
     */
    public ItemBuilder event(Consumer<InventoryClickEvent> handler) {
        this.event = clickEvent -> {
            handler.accept(clickEvent);
            return true;
        };
        return this;
    }

    public int getSlot() {
        return slot;
    }

    public Function<InventoryClickEvent, Boolean> getEvent() {
        return event;
    }

    public ItemStack get() {
        ItemStack item = itemStack.clone();
        if (data > 0 && !XMaterial.supports(13)) item.setDurability((short) data);

        ItemMeta meta = item.getItemMeta();
        if (meta == null) return item;

        if (name != null) meta.setDisplayName(CC.color(apply(name)));
        if (lore != null) meta.setLore(CC.color(apply(lore)));
        if (enchanted) {
            meta.addEnchant(Enchantment.UNBREAKING, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        if (owner != null && meta instanceof SkullMeta) {
            ((SkullMeta) meta).setOwningPlayer(Bukkit.getOfflinePlayer(owner));
        }
        item.setItemMeta(meta);
        return item;
    }

    private String apply(String text) {
        for (Map.Entry<String, String> entry : replacements.entrySet()) {
            text = text.replace(entry.getKey(), String.valueOf(entry.getValue()));
        }
        for (PlaceholderMap map : placeholders) {
            text = map.parse(text);
        }
        return text;
    }

    private List<String> apply(List<String> lines) {
        List<String> result = new ArrayList<>();
        for (String line : lines) {
            line = line == null ? "" : line;
            for (Map.Entry<String, String> entry : replacements.entrySet()) {
                line = line.replace(entry.getKey(), String.valueOf(entry.getValue()));
            }
            result.add(line);
        }
        for (PlaceholderMap map : placeholders) {
            result = map.parse(result);
        }
        return result;
    }
}
