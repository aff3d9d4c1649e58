// Stand-in for the Bukkit API (not served): an enchantment (the few this project may use).
package org.bukkit.enchantments;

public abstract class Enchantment {

    public static final Enchantment UNBREAKING = new Enchantment("unbreaking", 3) {
    };
    /** The pre-1.20.5 name of UNBREAKING. */
    public static final Enchantment DURABILITY = UNBREAKING;

    private final String name;
    private final int maxLevel;

    protected Enchantment(String name, int maxLevel) {
        this.name = name;
        this.maxLevel = maxLevel;
    }

    @Deprecated
    public String getName() {
        return name;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getStartLevel() {
        return 1;
    }

    @Override
    public String toString() {
        return "Enchantment[minecraft:" + name + "]";
    }
}
