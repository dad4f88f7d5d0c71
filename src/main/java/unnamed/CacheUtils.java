/*
 * Measures and empties the app's internal and external cache folders by walking each tree
 * recursively. getTotalCacheSize sums file lengths as megabytes text, and clearAllCache deletes
 * the contents of both trees.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * The app's cache folders (internal and external): their size and clearing.
 */
public class CacheUtils {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        // Bytes are divided by 1048576, rounded half up to two places, and trailing zeros are
        // dropped: 1572864 bytes gives 1.5MB, and zero gives 0MB.
        return new BigDecimal(size / (1024.0 * 1024.0)).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString() + "MB";
    }

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        // A null or absent folder, such as a missing external cache, counts as zero.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null for an unreadable folder, which counts as empty.
        for (File child : children == null ? new File[0] : children) {
            size += folderSize(child);
        }
        return size;
    }

    /**
     * Deletes what the folder holds; the folder itself stays.
     */
    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        for (File child : children == null ? new File[0] : children) {
            // Each child is emptied first, because File.delete fails on a non-empty folder.
            delete(child);
            child.delete();
        }
    }
}
