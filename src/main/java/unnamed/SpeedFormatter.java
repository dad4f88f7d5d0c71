package unnamed;

/**
 * A network speed as display text.
 */
public class SpeedFormatter {

    /**
     * @param bytesPerSecond a measured speed
     * @return the value in MB/s with two decimals, and its unit
     */
    public static String[] formatSpeed(long bytesPerSecond) {
        // 1048576 is 1024 × 1024. For example, 2,097,152 B/s becomes 2 MB/s.
        return new String[]{NumberFormatter.formatDouble(bytesPerSecond / 1048576.0, 2), "MB/s"};
    }
}
