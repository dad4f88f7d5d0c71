package unnamed;

/**
 * One row of the signal boost's detect list: its name, whether its detection is set going (starAnim) and done.
 */
public class DetectItem {

    public final String name;
    /**
     * Both flags start false; name never changes.
     */
    public boolean starAnim;
    public boolean finished;

    public DetectItem(String name) {
        this.name = name;
    }
}
