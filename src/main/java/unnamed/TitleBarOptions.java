/*
 * Immutable holder of a title bar's title, made only through the static factory newTitleBar.
 */
package unnamed;

/**
 * What a BaseTitleBarActivity's title bar shows.
 */
public class TitleBarOptions {

    private final String title;

    private TitleBarOptions(String title) {
        this.title = title;
    }

    public static TitleBarOptions newTitleBar(String title) {
        return new TitleBarOptions(title);
    }

    public String getTitle() {
        return title;
    }
}
