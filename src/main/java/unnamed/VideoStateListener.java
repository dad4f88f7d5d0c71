package unnamed;

/**
 * Hears a video player (DPPlayerView). Info -42: paused; -41: playing again after a pause. Positions in ms.
 */
public interface VideoStateListener {

    void onPrepared();

    void onStarted();

    void onError(int error, String msg, Throwable throwable);

    void onCompletion();

    void onSizeChanged(int width, int height);

    /**
     * Codes other than -42 and -41 arrive as the player sends them.
     */
    void onInfo(int info, int extra);

    void onProgress(long position);
}
