package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Numbers as display text.
 */
public class NumberFormatter {

    /**
     * The value rounded half up to the given number of decimals, e.g. formatDouble(12.345, 2) = "12.35".
     */
    public static String formatDouble(double value, int scale) {
        // BigDecimal.valueOf works from the double's shortest decimal string, so 12.345 rounds to
        // 12.35, not 12.34.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
