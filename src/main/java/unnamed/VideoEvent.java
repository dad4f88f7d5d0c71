package unnamed;

/**
 * An event between a video page and its player (DPPlayerView): 31 the player went full screen, 32 it left full
 * screen; 5001 asks it to leave full screen.
 */
public class VideoEvent {

    private final int type;

    private VideoEvent(int type) {
        this.type = type;
    }

    /**
     * Every call allocates a new event; the type is not checked against the known codes.
     */
    public static VideoEvent obtain(int type) {
        return new VideoEvent(type);
    }

    public int getType() {
        return type;
    }
}
