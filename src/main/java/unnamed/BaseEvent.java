package unnamed;

/**
 * An event of the content EventBus.
 */
public abstract class BaseEvent {
}
