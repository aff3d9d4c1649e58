package me.ixvatec.guilds.libs.utils.bukkit.chat;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.ChatColor;

/**
 * Colour helpers: '&' codes become '§' codes.
 */
public final class CC {

    private CC() {
    }

    public static String color(String text) {
        return text == null ? null : ChatColor.translateAlternateColorCodes('&', text);
    }

    public static List<String> color(List<String> lines) {
        List<String> colored = new ArrayList<>();
        if (lines != null) lines.forEach(line -> colored.add(color(line)));
        return colored;
    }

    /**
     * A chat component showing the text, with the hover text (left out when null) and the click
     * action run with the command (left out when null).
     */
    public static TextComponent getClickableMessage(String text, String hoverText, String command, ClickEvent.Action action) {
        TextComponent component = new TextComponent(color(text));
        if (hoverText != null)
            component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(TextComponent.fromLegacyText(color(hoverText)))));
        if (command != null && action != null)
            component.setClickEvent(new ClickEvent(action, command));
        return component;
    }
}
