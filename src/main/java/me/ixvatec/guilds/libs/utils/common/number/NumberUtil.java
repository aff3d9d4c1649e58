package me.ixvatec.guilds.libs.utils.common.number;

import java.util.concurrent.ThreadLocalRandom;

import lombok.experimental.UtilityClass;

@UtilityClass
public class NumberUtil {

    /** True with the given chance in percent: 0 or less never, 100 or more always. */
    public boolean testChance(int percent) {
        return ThreadLocalRandom.current().nextInt(100) < percent;
    }

    /** value as a whole percentage of max, truncated (30 of 100 → 30); 0 when max is 0 or less. */
    public int getPercentage(int value, int max) {
        if (max <= 0) return 0;
        return (int) (value * 100L / max);
    }
}
