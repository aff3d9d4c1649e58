package me.ixvatec.guilds.libs.utils.common.time;

import lombok.Getter;

/**
 * Units used to read and write durations. Each unit has a short suffix for parsing ("1h30m") and a
 * singular and plural name for display, which setNames replaces (the language file does so).
 * Declared from the largest unit down, the order TimeUtil writes them in.
 */
@Getter
public enum TimeUnit {
    YEARS(365L * 24 * 60 * 60 * 1000, "y", "year", "years"),
    MONTHS(30L * 24 * 60 * 60 * 1000, "mo", "month", "months"),
    WEEKS(7L * 24 * 60 * 60 * 1000, "w", "week", "weeks"),
    DAYS(24L * 60 * 60 * 1000, "d", "day", "days"),
    HOURS(60L * 60 * 1000, "h", "hour", "hours"),
    MINUTES(60L * 1000, "m", "minute", "minutes"),
    SECONDS(1000L, "s", "second", "seconds");

    private final long millis;
    private final String suffix;
    /** [0] singular, [1] plural. */
    private final String[] names;

    TimeUnit(long millis, String suffix, String singular, String plural) {
        this.millis = millis;
        this.suffix = suffix;
        this.names = new String[]{singular, plural};
    }

    public static void setNames(TimeUnit unit, String singular, String plural) {
        unit.names[0] = singular;
        unit.names[1] = plural;
    }

    /** The unit whose suffix is exactly the given one (case-insensitive), or null. */
    public static TimeUnit getBySuffix(String suffix) {
        for (TimeUnit unit : values()) {
            if (unit.suffix.equalsIgnoreCase(suffix)) return unit;
        }
        return null;
    }
}
