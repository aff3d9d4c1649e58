package me.ixvatec.guilds.bukkit.api.enums;

import com.cryptomorin.xseries.XMaterial;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import net.md_5.bungee.api.ChatColor;

/**
 * Guild tag colours: the constant names are the identifiers of guilds.settings.guild-tag.tag and
 * of the "tag:" level rewards. ORANGE is given by permission.
 */
@Getter
@RequiredArgsConstructor
public enum TagColorEnum {

    GRAY(ChatColor.GRAY, XMaterial.GRAY_WOOL, XMaterial.GRAY_DYE),
    DARK_AQUA(ChatColor.DARK_AQUA, XMaterial.CYAN_WOOL, XMaterial.CYAN_DYE),
    DARK_GREEN(ChatColor.DARK_GREEN, XMaterial.GREEN_WOOL, XMaterial.GREEN_DYE),
    YELLOW(ChatColor.YELLOW, XMaterial.YELLOW_WOOL, XMaterial.YELLOW_DYE),
    ORANGE(ChatColor.GOLD, XMaterial.ORANGE_WOOL, XMaterial.ORANGE_DYE),
    ;

    private final ChatColor chatColor;
    private final XMaterial woolMaterial;
    private final XMaterial dyeMaterial;

    /**
     * Ignores case. Null when no colour has this name.
     */
    public static TagColorEnum getByName(String name) {
        for (TagColorEnum color : values()) {
            if (color.name().equalsIgnoreCase(name)) return color;
        }
        return null;
    }
}
