package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * File sizes for people: "1.5MB".
 */
public class FileSizeUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * The size in the largest unit it reaches, with the given number of decimals.
     */
    public static String getFormatSize(long size, int scale) {
        double value = size;
        int unit = 0;
        // Stops at TB. For example, 2048 TB with scale 1 gives "2048.0TB", and a negative size
        // stays in B.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // 1536 with scale 1 gives "1.5KB". A value just under 1024 can round to "1024.0KB" instead
        // of moving up a unit.
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString() + UNITS[unit];
    }
}
