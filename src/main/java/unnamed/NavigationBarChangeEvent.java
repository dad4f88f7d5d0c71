package unnamed;

/**
 * Posted on the EventBus by a toolbox page to restyle the tab bar: release restores the default style, else the
 * bar turns blue; backgroundColor is the page background (a colour resource id).
 */
public class NavigationBarChangeEvent {

    private final boolean release;
    private final int backgroundColor;

    /**
     * backgroundColor is a resource id; resolve it with getColor before use, as it is not a colour
     * value.
     */
    public NavigationBarChangeEvent(boolean release, int backgroundColor) {
        this.release = release;
        this.backgroundColor = backgroundColor;
    }

    public boolean isRelease() {
        return release;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
