// Stand-in server (Bukkit stand-in): the meta of an item (name, lore, enchantments, flags).
package standin.bukkit;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class StandInItemMeta implements ItemMeta {

    private String displayName;
    private List<String> lore;
    private Integer customModelData;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private boolean unbreakable;

    /** A meta of the right kind for the material (SkullMeta for heads), copying from (if any). */
    public static ItemMeta forMaterial(Material material, ItemMeta from) {
        // Only PLAYER_HEAD gets a special kind of meta here, whereas Bukkit's item factory also
        // gives other kinds, such as BookMeta for books or LeatherArmorMeta for leather armour.
        StandInItemMeta meta = material == Material.PLAYER_HEAD ? new StandInSkullMeta() : new StandInItemMeta();
        if (from instanceof StandInItemMeta source) meta.copyFrom(source);
        return meta;
    }

    protected void copyFrom(StandInItemMeta source) {
        displayName = source.displayName;
        lore = source.lore == null ? null : new ArrayList<>(source.lore);
        customModelData = source.customModelData;
        enchants = new LinkedHashMap<>(source.enchants);
        flags = source.flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : EnumSet.copyOf(source.flags);
        unbreakable = source.unbreakable;
    }

    /** True when nothing is set. */
    public boolean isEmpty() {
        return displayName == null && lore == null && customModelData == null && enchants.isEmpty()
                && flags.isEmpty() && !unbreakable;
    }

    @Override
    public boolean hasDisplayName() {
        return displayName != null && !displayName.isEmpty();
    }

    @Override
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean hasCustomModelData() {
        return customModelData != null;
    }

    @Override
    public int getCustomModelData() {
        if (customModelData == null) throw new IllegalStateException("We don't have CustomModelData! Check hasCustomModelData first!");
        return customModelData;
    }

    @Override
    public void setCustomModelData(Integer data) {
        customModelData = data;
    }

    @Override
    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    @Override
    public boolean hasEnchant(Enchantment ench) {
        return enchants.containsKey(ench);
    }

    @Override
    public int getEnchantLevel(Enchantment ench) {
        return enchants.getOrDefault(ench, 0);
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        if (!ignoreLevelRestriction && (level < ench.getStartLevel() || level > ench.getMaxLevel())) return false;
        Integer old = enchants.put(ench, level);
        return old == null || old != level;
    }

    @Override
    public boolean removeEnchant(Enchantment ench) {
        return enchants.remove(ench) != null;
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(List.of(itemFlags));
    }

    @Override
    public void removeItemFlags(ItemFlag... itemFlags) {
        List.of(itemFlags).forEach(flags::remove);
    }

    @Override
    public Set<ItemFlag> getItemFlags() {
        return flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : EnumSet.copyOf(flags);
    }

    @Override
    public boolean hasItemFlag(ItemFlag flag) {
        return flags.contains(flag);
    }

    @Override
    public boolean isUnbreakable() {
        return unbreakable;
    }

    @Override
    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    @Override
    public StandInItemMeta clone() {
        try {
            StandInItemMeta clone = (StandInItemMeta) super.clone();
            clone.copyFrom(this);
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StandInItemMeta m && o.getClass() == getClass() && Objects.equals(displayName, m.displayName)
                && Objects.equals(lore, m.lore) && Objects.equals(customModelData, m.customModelData)
                && enchants.equals(m.enchants) && flags.equals(m.flags) && unbreakable == m.unbreakable;
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, customModelData, enchants, flags, unbreakable);
    }

    @Override
    public String toString() {
        return "meta{name=" + displayName + ", lore=" + lore + (enchants.isEmpty() ? "" : ", enchants=" + enchants) + "}";
    }
}
