package unnamed;

/**
 * One entry of the toolbox tab list; tab is a ToolboxTab as a JSON string.
 */
public class ToolboxDataBean {

    /**
     * A JSON string, not an object; it must be parsed again to get the ToolboxTab.
     */
    public String tab;

    public String getTab() {
        return tab;
    }
}
