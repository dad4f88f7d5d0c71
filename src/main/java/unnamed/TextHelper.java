package unnamed;

/**
 * Text helpers of the content pages.
 */
public class TextHelper {

    /** The text cut to max characters, with "…" when cut. */
    public static String truncate(String text, int max) {
        // max counts UTF-16 chars, and the ellipsis adds one more, so a cut result is max + 1
        // long. A negative max throws.
        return text == null || text.length() <= max ? text : text.substring(0, max) + "…";
    }
}
