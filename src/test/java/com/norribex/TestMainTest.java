/*
 * Plain JVM tests, without Robolectric, of TestMainKt.main's printed output, Util1 rounding and
 * the currency symbol lookup.
 */
package com.norribex;

import static org.junit.Assert.assertEquals;

import com.norribex.utils.GetCurrencyByCountryKt;
import com.norribex.utils.Util1;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.Test;

public class TestMainTest {

    @Test
    public void mainPrintsRoundedValueHoursAndCurrencySymbol() {
        PrintStream out = System.out;
        // The default locale is set to US for the call so decimals print with a point. Locale and
        // System.out are restored in finally even if main throws.
        Locale locale = Locale.getDefault();
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            Locale.setDefault(Locale.US);
            System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
            TestMainKt.main();
        } finally {
            System.setOut(out);
            Locale.setDefault(locale);
        }
        // Windows line endings are normalised so the expected text holds on any platform.
        assertEquals("10.295, rounded value: 10.3\n596657, 25\nzł\n",
                printed.toString(StandardCharsets.UTF_8).replace("\r\n", "\n"));
    }

    @Test
    public void roundingIsHalfUpOnTheWrittenValue() {
        // 1.005 as a double lies just below 1.005, yet it rounds to 1.01, so rounding works
        // half-up on the decimal as written. With -1.005 giving -1.01, halves round away from
        // zero.
        assertEquals(1.01, Util1.roundDoublePerfect(1.005, 2), 0);
        assertEquals(2.68, Util1.roundDoublePerfect(2.675, 2), 0);
        assertEquals(2.67, Util1.roundDoublePerfect(2.674, 2), 0);
        assertEquals(-1.01, Util1.roundDoublePerfect(-1.005, 2), 0);
    }

    @Test
    public void unknownOrMissingCurrencyCodeGivesNoSymbolButNoError() {
        // An unknown code is returned as given; null gives an empty string rather than an error.
        assertEquals("XYZ", GetCurrencyByCountryKt.getCurrencySymbol("XYZ"));
        assertEquals("", GetCurrencyByCountryKt.getCurrencySymbol(null));
        assertEquals("€", GetCurrencyByCountryKt.getCurrencySymbol("EUR"));
    }
}
