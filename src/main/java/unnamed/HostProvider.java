package unnamed;

/**
 * The SDK's server hosts; all come from the one server setting (AppConfig.getServerHost()).
 */
public class HostProvider {

    /**
     * Same value as getHostSdkYingzhong(); both follow the one server setting.
     */
    public static String getBaseHost() {
        return AppConfig.getServerHost();
    }

    public static String getHostSdkYingzhong() {
        return AppConfig.getServerHost();
    }

    /**
     * host + service name + function path, e.g. getUrl(host, "commerce_sdk_service", "/api/common/appStart").
     */
    public static String getUrl(String host, String serviceName, String function) {
        return host + serviceName + function;
    }
}
