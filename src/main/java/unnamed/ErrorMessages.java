/*
 * Maps the content requests' negative error codes to Chinese messages for the user; any other
 * code, such as an HTTP status, gets a generic message with the code appended.
 */
package unnamed;

/**
 * The message of a content request's error code.
 */
public class ErrorMessages {

    public static final int NETWORK = -1;
    public static final int BAD_DATA = -2;
    public static final int EMPTY = -3;

    public static String getMessage(int code) {
        switch (code) {
            case NETWORK:
                return "网络异常，请稍后重试";
            case BAD_DATA:
                return "数据解析失败";
            case EMPTY:
                return "暂无内容";
            default:
                // For example, 404 gives "请求失败：404".
                return "请求失败：" + code;
        }
    }
}
