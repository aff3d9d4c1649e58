package me.ixvatec.guilds.bukkit.api.enums;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Level rewards as written in levels.yml ("name:value"). The name is also the menu key under
 * guilds.menu.level.
 */
@Getter
@RequiredArgsConstructor
public enum LevelRewardEnum {

    DOUBLE_XP("double-xp"),
    DOUBLE_COINS("double-coins"),
    TAG("tag"),
    TAG_LENGTH("tag-length"),
    CHARS("chars"),
    ;

    private final String name;

    /**
     * Takes the config word in any case, e.g. "DOUBLE-XP". Null when unknown.
     */
    public static LevelRewardEnum getByName(String name) {
        for (LevelRewardEnum reward : values()) {
            if (reward.name.equalsIgnoreCase(name)) return reward;
        }
        return null;
    }

    /**
     * Tag and chars rewards use the locked-special-reward item in the levels menu.
     */
    public boolean isTagOrChars() {
        return this == TAG || this == CHARS;
    }
}
