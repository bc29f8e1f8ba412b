package com.norribex.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Util1 {

    /**
     * Rounds half up at the given decimal place, on the value as it is written: 10.295 gives 10.3,
     * where rounding its binary double (10.29499...) would give 10.29.
     */
    public static double roundDoublePerfect(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
