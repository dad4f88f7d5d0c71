package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The packages of the apps ads have downloaded in this run, each with its download's URL: the install reminder
 * finds a package's file by it.
 */
public class DownloadPkgRecorder {

    private static final DownloadPkgRecorder INSTANCE = new DownloadPkgRecorder();

    /**
     * Keyed by package. A later call for the same package replaces its URL.
     */
    private final Map<String, String> downloadUrls = new ConcurrentHashMap<>();

    public static DownloadPkgRecorder getInstance() {
        return INSTANCE;
    }

    public void addDownloadPkgName(String pkgName, String downloadUrl) {
        if (pkgName != null) {
            // A null URL throws here, since ConcurrentHashMap takes no null values.
            downloadUrls.put(pkgName, downloadUrl);
        }
    }

    /** The file the package's download writes, or null when no download here is for that package. */
    public String getDownloadPath(String pkgName) {
        String downloadUrl = pkgName != null ? downloadUrls.get(pkgName) : null;
        return downloadUrl != null ? DownloadHelper.getDownloadPath(downloadUrl) : null;
    }
}
