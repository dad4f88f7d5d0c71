package unnamed;

/**
 * The host's hook for the game account: told the restore payload after each login or token refresh that brings
 * one, so the host can keep it and hand it back with LoginManager.setRestorePayload.
 */
public interface GameAccountCallback {
    /**
     * Called after each login or token refresh that brings a payload.
     */
    void onGameAccount(String restorePayload);
}
