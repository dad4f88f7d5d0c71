package unnamed;

/**
 * What runs once the user may use the app: the privacy agreement was given, or is not needed.
 */
public interface PrivacyAgreedCallback {
    /**
     * Runs what was held back until the privacy agreement was settled.
     */
    void doAfterAgreed();
}
