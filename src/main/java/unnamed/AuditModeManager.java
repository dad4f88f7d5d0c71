package unnamed;

/**
 * Whether the app runs in the app-store review mode, as the attribution server's status says.
 */
public class AuditModeManager {

    private static final AuditModeManager INSTANCE = new AuditModeManager();

    /**
     * Stays 0 until the server's status arrives, then is stored exactly as given.
     */
    private int status;

    public static AuditModeManager getInstance() {
        return INSTANCE;
    }

    public void updateAuditModeFromNet(int status) {
        this.status = status;
    }
}
