package me.ixvatec.guilds.shared.api.enums;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Guild rank permissions. Ranks are stored by name, proxies receive the ordinal, so the order
 * must stay the same on every platform.
 */
@Getter
@RequiredArgsConstructor
public enum PermissionsEnum {

    MODIFY_NAME("modify-name"),
    MODIFY_MOTD("modify-motd"),
    TAG("modify-tag"),
    RANKS("change-ranks"),
    FINDER("finder-options"),
    CHAT("officer-chat"),
    KICK("kick"),
    MUTE("mute"),
    INVITE("invite"),
    LOG("log"),
    STATS("stats"),
    PARTY("party"),
    SETTINGS("settings"),
    DISCORD("change-discord"),
    ;

    private final String name;

    /**
     * Null when no permission has this name.
     */
    public static PermissionsEnum getByName(String name) {
        for (PermissionsEnum permission : values()) {
            if (permission.name.equals(name)) return permission;
        }
        return null;
    }

    /**
     * Null when the ordinal is out of range.
     */
    public static PermissionsEnum getByOrdinal(int ordinal) {
        PermissionsEnum[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : null;
    }
}
