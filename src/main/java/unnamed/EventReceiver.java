package unnamed;

/**
 * Hears the events of the content EventBus.
 */
public interface EventReceiver {

    void onEvent(BaseEvent event);
}
