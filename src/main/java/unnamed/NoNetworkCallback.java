package unnamed;

/**
 * Its one method is the user's retry request; what reloads is up to the implementer.
 */
public interface NoNetworkCallback {
    /**
     * The user asked to try again.
     */
    void onRetry();
}
