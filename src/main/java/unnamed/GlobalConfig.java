package unnamed;

import java.util.List;

/**
 * The ad SDK's global config: per ad type, how long a layer of loaders waits.
 */
public class GlobalConfig {

    public List<AdTypeConfig> configs;

    public static class AdTypeConfig {

        /**
         * Used only by newDefault.
         */
        private static final int DEFAULT_OVER_TIME = 5000;

        /**
         * A plain new AdTypeConfig() has adType 0 and overTime 0; only newDefault sets 5000.
         */
        public int adType;
        /** Milliseconds. */
        public int overTime;

        public static AdTypeConfig newDefault() {
            AdTypeConfig config = new AdTypeConfig();
            config.overTime = DEFAULT_OVER_TIME;
            return config;
        }
    }
}
