package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The packages of the apps ads have downloaded in this run.
 */
public class DownloadPkgRecorder {

    private static final DownloadPkgRecorder INSTANCE = new DownloadPkgRecorder();

    private final Set<String> pkgNames = new CopyOnWriteArraySet<>();

    public static DownloadPkgRecorder getInstance() {
        return INSTANCE;
    }

    public void addDownloadPkgName(String pkgName) {
        if (pkgName != null) {
            pkgNames.add(pkgName);
        }
    }
}
