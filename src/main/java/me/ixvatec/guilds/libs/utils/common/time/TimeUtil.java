package me.ixvatec.guilds.libs.utils.common.time;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.experimental.UtilityClass;

@UtilityClass
public class TimeUtil {

    private final Pattern PART = Pattern.compile("(\\d+)([a-zA-Z]+)");

    /**
     * Reads a duration such as "10m", "2d" or "1h30m" (suffixes of TimeUnit; a bare number is
     * seconds). Returns -1 when the text is not such a duration.
     */
    public long millisFromTimeString(String text) {
        if (text == null) return -1;
        String s = text.replace(" ", "");
        if (s.isEmpty()) return -1;
        // A bare number is seconds.
        if (s.chars().allMatch(Character::isDigit)) s += TimeUnit.SECONDS.getSuffix();

        Matcher matcher = PART.matcher(s);
        long total = 0;
        int end = 0;
        try {
            while (matcher.find()) {
                if (matcher.start() != end) return -1;
                TimeUnit unit = TimeUnit.getBySuffix(matcher.group(2));
                if (unit == null) return -1;
                total = Math.addExact(total, Math.multiplyExact(Long.parseLong(matcher.group(1)), unit.getMillis()));
                end = matcher.end();
            }
        } catch (ArithmeticException | NumberFormatException tooLong) {
            // More than a long holds.
            return -1;
        }
        return end == s.length() ? total : -1;
    }

    /**
     * Writes a duration with the unit names, largest first, e.g. "1 hour 30 minutes". Parts
     * below a second are dropped; a duration under one second is "0 seconds".
     */
    public String timeStringFromMillis(long millis) {
        StringBuilder builder = new StringBuilder();
        long left = Math.max(0, millis);
        for (TimeUnit unit : TimeUnit.values()) {
            long amount = left / unit.getMillis();
            if (amount == 0) continue;
            left -= amount * unit.getMillis();
            if (builder.length() > 0) builder.append(' ');
            builder.append(amount).append(' ').append(unit.getNames()[amount == 1 ? 0 : 1]);
        }
        return builder.length() == 0 ? "0 " + TimeUnit.SECONDS.getNames()[1] : builder.toString();
    }
}
