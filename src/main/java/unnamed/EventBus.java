package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The content pages' own event bus (not greenrobot's): each posted event goes to every registered receiver, on the
 * poster's thread. A receiver may unregister while it hears one.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final List<EventReceiver> receivers = new CopyOnWriteArrayList<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(EventReceiver receiver) {
        // A receiver registered twice is held once, so it hears each event once.
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregister(EventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void post(BaseEvent event) {
        // Iterates over a snapshot. A receiver removed during a post still hears that post if it
        // comes later in the list, and one added during a post hears only later posts.
        for (EventReceiver receiver : receivers) {
            receiver.onEvent(event);
        }
    }
}
