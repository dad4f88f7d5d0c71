package unnamed;

/**
 * A content page's web page has shown (WebViewClientWrapper, when it finished loading).
 */
public class PageShowEvent extends BaseEvent {
}
