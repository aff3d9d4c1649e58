// Stand-in for the Bukkit API (not served): the materials this project names (flattened 1.13+ names).
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, ANVIL, ARROW, BARRIER, BOOK, BOW(384), BREWING_STAND, CHEST, CLAY_BALL, COMPARATOR, COMPASS, CRAFTING_TABLE,
    DIAMOND, EMERALD, ENCHANTED_BOOK, ENDER_EYE, EXPERIENCE_BOTTLE, GOLD_INGOT, GOLD_NUGGET, GRASS_BLOCK, INK_SAC,
    IRON_INGOT, LEVER, LIGHT_BLUE_STAINED_GLASS_PANE, LIGHT_GRAY_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE,
    LIME_TERRACOTTA, MAP, NAME_TAG, OAK_DOOR, OAK_SIGN, PAINTING, PAPER, PLAYER_HEAD, REDSTONE, REDSTONE_BLOCK,
    RED_BED, RED_TERRACOTTA, STONE, SUNFLOWER, WHITE_WOOL, ORANGE_WOOL, MAGENTA_WOOL, LIGHT_BLUE_WOOL, YELLOW_WOOL,
    LIME_WOOL, PINK_WOOL, GRAY_WOOL, LIGHT_GRAY_WOOL, CYAN_WOOL, PURPLE_WOOL, BLUE_WOOL, BROWN_WOOL, GREEN_WOOL,
    RED_WOOL, BLACK_WOOL, WHITE_DYE, ORANGE_DYE, MAGENTA_DYE, LIGHT_BLUE_DYE, YELLOW_DYE, LIME_DYE, PINK_DYE,
    GRAY_DYE, LIGHT_GRAY_DYE, CYAN_DYE, PURPLE_DYE, BLUE_DYE, BROWN_DYE, GREEN_DYE, RED_DYE, BLACK_DYE;

    private final short maxDurability;

    Material() {
        this(0);
    }

    Material(int maxDurability) {
        this.maxDurability = (short) maxDurability;
    }

    /** The legacy numeric id; this stand-in has none, so the ordinal stands for it. */
    @Deprecated
    public int getId() {
        // For modern materials like all of these, Bukkit throws IllegalArgumentException here
        // instead of returning a number.
        return ordinal();
    }

    public short getMaxDurability() {
        return maxDurability;
    }

    public int getMaxStackSize() {
        // Here every material but AIR (0) and BOW (1) stacks to 64, whereas Bukkit gives OAK_SIGN
        // 16 and RED_BED 1.
        return this == AIR ? 0 : maxDurability > 0 ? 1 : 64;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public boolean isLegacy() {
        return false;
    }

    /** Exact constant name, or null. */
    public static Material getMaterial(String name) {
        if (name == null) return null;
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Like getMaterial, but ignores case, "minecraft:", spaces and hyphens. */
    public static Material matchMaterial(String name) {
        if (name == null) return null;
        String filtered = name.toUpperCase(Locale.ROOT);
        if (filtered.startsWith("MINECRAFT:")) filtered = filtered.substring(10);
        // Here a hyphen becomes an underscore, so "oak-sign" finds OAK_SIGN. Bukkit drops hyphens
        // as non-word characters, giving OAKSIGN and then null.
        return getMaterial(filtered.replaceAll("\\s+", "_").replace('-', '_').replaceAll("\\W", ""));
    }
}
