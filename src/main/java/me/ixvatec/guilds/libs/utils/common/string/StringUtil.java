package me.ixvatec.guilds.libs.utils.common.string;

import java.text.SimpleDateFormat;
import java.util.Date;

import lombok.experimental.UtilityClass;

@UtilityClass
public class StringUtil {

    /** Half the width of the default chat box, in font pixels. */
    private final int CHAT_CENTER_PX = 154;

    /**
     * Pads the line with spaces so that it shows centred in the chat box. Widths follow the
     * default Minecraft font; colour codes (§x or &x) take no room and §l makes the next
     * characters one pixel wider.
     */
    public String getCenteredMessage(String line) {
        if (line == null || line.isEmpty()) return line;

        int width = 0;
        boolean bold = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            char next = i + 1 < line.length() ? Character.toLowerCase(line.charAt(i + 1)) : 0;
            if ((c == '§' || c == '&') && "0123456789abcdefklmnor".indexOf(next) >= 0 && next != 0) {
                if (next == 'l') bold = true;
                else if ("klmno".indexOf(next) < 0) bold = false;
                i++;
            } else {
                width += charWidth(c) + (bold ? 2 : 1);
            }
        }

        int toCompensate = CHAT_CENTER_PX - width / 2;
        int spaceWidth = charWidth(' ') + 1;
        StringBuilder builder = new StringBuilder();
        for (int filled = 0; filled < toCompensate; filled += spaceWidth) {
            builder.append(' ');
        }
        return builder.append(line).toString();
    }

    /** The millis formatted with a SimpleDateFormat pattern such as "yyyy-MM-dd HH:mm z". */
    public String getSimpleDate(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** Pixel width of a character in the default font, without the pixel between characters. */
    private int charWidth(char c) {
        switch (c) {
            case 'i': case '!': case ',': case '.': case ':': case ';': case '|': case '\'':
                return 1;
            case 'l': case '`':
                return 2;
            case 'I': case '[': case ']': case 't': case ' ':
                return 3;
            case 'f': case 'k': case '"': case '(': case ')': case '<': case '>': case '{': case '}': case '*':
                return 4;
            case '@': case '~':
                return 6;
            default:
                return 5;
        }
    }
}
