package unnamed;

import android.graphics.Bitmap;

/**
 * Reports an article page's first show (when the setting has it on): how long it took and whether the article
 * showed anything (a snapshot of it in more than its background colour).
 */
public class DetailReporter {

    private static final DetailReporter INSTANCE = new DetailReporter();

    public static DetailReporter getInstance() {
        return INSTANCE;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void report(Builder builder) {
        // Needs feed set, or getGroupId throws.
        EventLogger.create(builder.category, "detail_show").put("group_id", builder.feed.getGroupId())
                .put("duration", builder.duration).put("blank", builder.isBlank()).send();
    }

    public static class Builder {

        private Bitmap snapshot;
        private int backgroundColor;
        private NewsItem feed;
        private String category;
        private long duration;

        public Builder setSnapshot(Bitmap snapshot) {
            this.snapshot = snapshot;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setFeed(NewsItem feed) {
            this.feed = feed;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        /** ms from the page's start. */
        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * A null snapshot counts as blank. Pixels must match exactly, alpha included. A truly
         * blank 1080×1920 snapshot costs about 2.07 million getPixel calls; the loop stops at the
         * first differing pixel.
         */
        boolean isBlank() {
            for (int y = 0; snapshot != null && y < snapshot.getHeight(); y++) {
                for (int x = 0; x < snapshot.getWidth(); x++) {
                    if (snapshot.getPixel(x, y) != backgroundColor) {
                        return false;
                    }
                }
            }
            return true;
        }
    }
}
