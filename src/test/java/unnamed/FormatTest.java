/*
 * Checks the game's text formatters against fixed expected strings: dot-grouped numbers,
 * suffix-shortened amounts, dates in GMT+7, durations cut to two units, and a placeholder
 * replacer. Each test calls static methods directly and needs no game state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatTest {
    @Test
    public void numbersGroupWithDotsAndShortenWithSuffixes() {
        // MenuItem.formatNumber groups every three digits with a dot and never shortens, so a
        // million stays in full.
        assertEquals("1.000.000", MenuItem.formatNumber(1000000));
        assertEquals("1.234.567", MenuItem.formatNumber(1234567));
        assertEquals("999", MenuItem.formatNumber(999));
        // MathUtil.formatNumber shortens instead: 1200000000 becomes "1,2" plus the billion unit,
        // with a comma as decimal mark, while 999999, under a million, is left as plain digits.
        assertEquals("1,2" + Strings.billionUnit, MathUtil.formatNumber(1200000000));
        assertEquals("3" + Strings.millionUnit, MathUtil.formatNumber(3000000));
        assertEquals("2,5" + Strings.millionUnit, MathUtil.formatNumber(2500000));
        assertEquals("999999", MathUtil.formatNumber(999999));
    }

    @Test
    public void datesAreShownInGmtPlusSeven() {
        // 2009-11-12 15:00 UTC is 22h in GMT+7
        assertEquals("12/11/2009 22h", MenuItem.formatDate(1258038000));
        // 20:00 UTC is already the next day there
        assertEquals("13/11/2009 3h", MenuItem.formatDate(1258056000));
    }

    @Test
    public void durationsShowTheTwoLargestUnits() {
        assertEquals("1h2'", MenuItem.formatDuration(3725));
        assertEquals("2d1h", MenuItem.formatDuration(2 * 86400 + 3600 + 120));
        // Under an hour formatDuration uses a two-digit minutes:seconds clock, so 65 seconds gives
        // "01:05".
        assertEquals("01:05", MenuItem.formatDuration(65));
        assertEquals("01:00", MenuItem.formatDuration(60));
        // formatShortDuration shows whole minutes with the "ph" suffix: 330 seconds gives 5, and
        // 20 seconds still gives 1.
        assertEquals("5ph", MenuItem.formatShortDuration(330));
        assertEquals("1ph", MenuItem.formatShortDuration(20));
        assertEquals("1h2'", MenuItem.formatShortDuration(3725));
    }

    @Test
    public void hashesAreReplacedLeftToRight() {
        assertEquals("a5b5", MenuItem.replaceAll("a#b#", "#", "5"));
        assertEquals("no mark", MenuItem.replaceAll("no mark", "#", "5"));
    }
}
