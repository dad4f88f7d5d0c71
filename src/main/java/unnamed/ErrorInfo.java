package unnamed;

/**
 * A stored ad config that could not be read back (AdStatistics.collectError).
 */
public class ErrorInfo {
    /**
     * All fields are null until the collector sets them.
     */
    public String adposId;
    public String resultInfo;
    public String errorType;
}
