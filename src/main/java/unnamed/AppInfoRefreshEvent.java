package unnamed;

/**
 * Posted (sticky, on EventBus) after an app info request, so pages read the settings again.
 */
public class AppInfoRefreshEvent {
}
