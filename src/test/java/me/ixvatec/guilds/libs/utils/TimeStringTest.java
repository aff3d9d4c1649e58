/*
 * Checks TimeUtil in both directions. Parsing turns unit-suffixed strings into milliseconds and
 * returns -1 for any malformed or overflowing input. Formatting prints the largest units first,
 * each in its singular or plural name, and the unit names can be replaced through
 * TimeUnit.setNames.
 */
package me.ixvatec.guilds.libs.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import me.ixvatec.guilds.libs.utils.common.time.TimeUnit;
import me.ixvatec.guilds.libs.utils.common.time.TimeUtil;

/**
 * Mute durations typed by players ("1h30m") and the durations shown back to them in the language's unit names.
 */
class TimeStringTest {

    @Test
    void readsUnitSuffixesAndRejectsAnythingElse() {
        assertEquals(90 * 60_000L, TimeUtil.millisFromTimeString("1h30m"));
        // Unit letters are read case-insensitively and a space between parts is allowed.
        assertEquals(90 * 60_000L, TimeUtil.millisFromTimeString("1H 30m"));
        // "mo" counts 30 days per month: 2mo is 60 days.
        assertEquals(2 * 30 * 86_400_000L, TimeUtil.millisFromTimeString("2mo"));
        assertEquals(7 * 86_400_000L + 1000, TimeUtil.millisFromTimeString("1w1s"));
        // A number with no unit counts as seconds: 90 gives 90000 ms.
        assertEquals(90_000L, TimeUtil.millisFromTimeString("90"));
        // Each input is refused with -1: an empty string, an unknown unit, a unit before its
        // number, a trailing sign, a decimal, a negative value, and two values too large to hold.
        for (String wrong : new String[]{"", "1x", "h1", "1h-", "1.5h", "-5m", "999999999999y", "99999999999999999999s"}) {
            assertEquals(-1, TimeUtil.millisFromTimeString(wrong), wrong);
        }
    }

    @Test
    void writesTheLargestUnitsFirstInTheirSingularOrPluralName() {
        // The 2500 ms remainder prints as 2 seconds because the part under a second is dropped.
        assertEquals("1 day 1 hour 2 seconds", TimeUtil.timeStringFromMillis(86_400_000L + 3_600_000L + 2_500L));
        assertEquals("0 seconds", TimeUtil.timeStringFromMillis(999));
        // Unit names are set for the whole class, so the finally block restores the English names
        // for other tests.
        TimeUnit.setNames(TimeUnit.HOURS, "Stunde", "Stunden");
        try {
            assertEquals("2 Stunden 1 minute", TimeUtil.timeStringFromMillis(2 * 3_600_000L + 60_000L));
        } finally {
            TimeUnit.setNames(TimeUnit.HOURS, "hour", "hours");
        }
    }
}
