package unnamed;

/**
 * A toolbox tab: tabType "h5", "h5_scene" or "native_page", and the page's URL (a route URI for native_page).
 */
public class ToolboxTab {

    /**
     * Filled from JSON; null when the key is absent.
     */
    public String tabType;

    public String tabUrl;
}
