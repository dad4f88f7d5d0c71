package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Measures the network against the speed-test host (on the one server setting, AppConfig.getServerHost()): the
 * ping first, then the download and the upload speed in bytes per second. Its listeners hear on the UI thread,
 * until finishSpeed() stops the test.
 */
public class SpeedManager {

    /** Bytes of one download or upload request. */
    private static final int CHUNK_SIZE = 32 * 1024;
    /**
     * The ping times this many back-to-back requests and reports their mean, connection setup
     * included.
     */
    private static final int PING_COUNT = 3;

    public interface NetDelayListener {
        /**
         * @param ping the round trip in ms, null when the host cannot be reached
         */
        void result(String ping);
    }

    public interface SpeedListener {
        void onStart();

        void speeding(long speed, long uploadSpeed);

        /**
         * The measured speeds; -1 for a direction that failed.
         */
        void finishSpeed(long speed, long uploadSpeed);
    }

    private final NetDelayListener netDelayListener;
    private final SpeedListener speedListener;
    private final int speedCount;
    private final int speedTimeOut;
    /**
     * Volatile: finishSpeed() sets it on the caller's thread, while the worker and the UI-thread
     * posts read it.
     */
    private volatile boolean finished;

    private SpeedManager(Builder builder) {
        netDelayListener = builder.netDelayListener;
        speedListener = builder.speedListener;
        speedCount = builder.speedCount;
        speedTimeOut = builder.speedTimeOut;
    }

    public void startSpeed() {
        // Runs on a background pool thread; every listener call reaches the UI thread through
        // post().
        ThreadUtils.execute(this::measure);
    }

    /**
     * Stops the test; its listeners hear nothing more.
     */
    public void finishSpeed() {
        finished = true;
    }

    private void measure() {
        String host = AppConfig.getServerHost() + "speedtest/";
        String ping = ping(host + "ping");
        post(() -> netDelayListener.result(ping));
        if (ping == null) {
            // An unreachable host skips onStart, and both speeds are reported as -1.
            post(() -> speedListener.finishSpeed(-1, -1));
            return;
        }
        post(speedListener::onStart);
        long download = transfer(host + "download?size=" + CHUNK_SIZE, -1);
        // The upload is measured only after a successful download.
        long upload = download < 0 ? -1 : transfer(host + "upload", download);
        post(() -> speedListener.finishSpeed(download, upload));
    }

    /**
     * @return the mean round trip in ms, null if a request failed
     */
    private String ping(String url) {
        long start = System.nanoTime();
        try {
            for (int i = 0; i < PING_COUNT; i++) {
                request(url, false);
            }
        } catch (IOException e) {
            return null;
        }
        // A double as text. For example, 450 ms over 3 requests gives "150.0".
        return String.valueOf((System.nanoTime() - start) / 1e6 / PING_COUNT);
    }

    /**
     * Repeats one request up to speedCount times within speedTimeOut ms, reporting the speed after each.
     *
     * @param download -1 to measure the download, else its speed while the upload is measured
     * @return bytes per second, -1 if no request went through
     */
    private long transfer(String url, long download) {
        long start = System.nanoTime();
        long bytes = 0;
        long speed = -1;
        // Checked before each request only, so a request already running completes first. A
        // speedCount of 0 runs no request and returns -1.
        for (int i = 0; i < speedCount && !finished; i++) {
            try {
                bytes += request(url, download >= 0);
            } catch (IOException e) {
                // A failure keeps the speed of the requests before it; -1 comes back only when the
                // first request fails.
                break;
            }
            // At least 1 ms, so a very fast first request cannot divide by zero.
            long millis = Math.max(1, (System.nanoTime() - start) / 1_000_000);
            // Mean rate since the start. For example, 3 × 32768 = 98304 bytes in 500 ms gives
            // 196608 B/s.
            long current = speed = bytes * 1000 / millis;
            // Download phase reports (current, 0); upload phase reports (download result,
            // current).
            post(() -> speedListener.speeding(download < 0 ? current : download, download < 0 ? 0 : current));
            // The last request may run past speedTimeOut, by up to its own timeouts.
            if (millis >= speedTimeOut) {
                break;
            }
        }
        return speed;
    }

    /**
     * @return the bytes sent (upload) or received
     */
    private int request(String url, boolean upload) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A speedTimeOut of 0, the Builder's default, means no timeout at all for
        // HttpURLConnection.
        connection.setConnectTimeout(speedTimeOut);
        connection.setReadTimeout(speedTimeOut);
        try {
            if (upload) {
                connection.setDoOutput(true);
                // The body must be exactly CHUNK_SIZE bytes, and it is streamed rather than
                // buffered whole.
                connection.setFixedLengthStreamingMode(CHUNK_SIZE);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(new byte[CHUNK_SIZE]);
                }
            }
            int received = 0;
            // The response is read to its end for an upload too; only then has the request
            // completed.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    received += n;
                }
            }
            // An upload counts the bytes sent, whatever size the response has.
            return upload ? CHUNK_SIZE : received;
        } finally {
            // Runs on success and on failure, so no connection stays open.
            connection.disconnect();
        }
    }

    private void post(Runnable callback) {
        ThreadUtils.runInUIThread(() -> {
            // Checked when the post runs, so a callback queued before finishSpeed() is dropped
            // too.
            if (!finished) {
                callback.run();
            }
        });
    }

    public static class Builder {

        private NetDelayListener netDelayListener;
        private SpeedListener speedListener;
        private int speedCount;
        private int speedTimeOut;

        public Builder setNetDelayListener(NetDelayListener netDelayListener) {
            this.netDelayListener = netDelayListener;
            return this;
        }

        public Builder setSpeedListener(SpeedListener speedListener) {
            this.speedListener = speedListener;
            return this;
        }

        /**
         * The most requests of each direction.
         */
        public Builder setSpeedCount(int speedCount) {
            this.speedCount = speedCount;
            return this;
        }

        /**
         * The time each direction is measured for, in ms; also each request's timeout.
         */
        public Builder setSpeedTimeOut(int speedTimeOut) {
            this.speedTimeOut = speedTimeOut;
            return this;
        }

        /**
         * speedCount and speedTimeOut stay 0 unless set.
         */
        public SpeedManager builder() {
            return new SpeedManager(this);
        }
    }
}
