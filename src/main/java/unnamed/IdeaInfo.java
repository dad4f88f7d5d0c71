package unnamed;

/**
 * The creative ("idea") type the user's install is attributed to, e.g. "手机清理".
 */
public class IdeaInfo {
    /**
     * Null until set; any text the server gives.
     */
    public String winningIdea;
}
