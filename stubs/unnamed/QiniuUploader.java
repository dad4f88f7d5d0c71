/*
 * Stand-in for the Qiniu upload storage (a storage service this host cannot reach): put() keeps the file in the
 * app's files folder under "qiniu/<key>" when an upload token is given, and answers as the storage would.
 */
package unnamed;

import com.blankj.utilcode.util.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class QiniuUploader {

    public interface UpCompletionHandler {
        void complete(String key, ResponseInfo info, JSONObject response);
    }

    public static class ResponseInfo {
        public final int statusCode;

        ResponseInfo(int statusCode) {
            this.statusCode = statusCode;
        }

        public boolean isOK() {
            return statusCode == 200;
        }
    }

    /**
     * @param options upload options; none are used here
     */
    public void put(File file, String key, String token, UpCompletionHandler handler, Object options) throws JSONException {
        File stored = new File(AppContext.getApplicationContext().getFilesDir(), "qiniu/" + key);
        boolean ok = token != null && !token.isEmpty() && FileUtils.copy(file, stored);
        handler.complete(key, new ResponseInfo(ok ? 200 : 401), new JSONObject().put("key", key));
    }
}
