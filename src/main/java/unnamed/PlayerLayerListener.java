package unnamed;

/**
 * Hears the events of a video player's layers (VideoEvent).
 */
public interface PlayerLayerListener {

    /**
     * Receives each VideoEvent; what an event holds is defined by VideoEvent.
     */
    void onLayerEvent(VideoEvent event);
}
