package unnamed;

import android.app.Application;
import android.content.ContentValues;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Headers;
import okhttp3.RequestBody;

/**
 * The report SDK: once set up and started, it sends each row of a table its format declares to its server as
 * JSON, with the product, the table and the init params. The format has one table a line: its name, then its
 * columns ("#" starts a comment).
 */
public class ReportSdk {

    private static final String TAG = "gamesdk_Report";
    /**
     * Maps a table name to its column names; every setFormatStream rebuilds it.
     */
    private static final Map<String, String[]> tables = new ConcurrentHashMap<>();
    private static volatile boolean debug;
    private static volatile String serverUrl;
    private static volatile String product;
    private static volatile int productId;
    private static volatile ContentValues initParams;
    private static volatile ReportCallback callback;

    public static void setDebug(boolean debug) {
        ReportSdk.debug = debug;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    /**
     * Reads the table format; it replaces the one read before.
     */
    public static void setFormatStream(InputStream stream) {
        // Cleared first. A read that fails partway keeps only the lines read before the error. The
        // stream is closed either way.
        tables.clear();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // A blank line splits to [""] and is skipped. For example, "orders id price" gives
                // table orders with columns id and price.
                String[] words = line.trim().split("\\s+");
                if (!words[0].isEmpty() && !words[0].startsWith("#")) {
                    // A repeated table name keeps the columns of its last line; a name alone gives
                    // a table with no columns.
                    tables.put(words[0], Arrays.copyOfRange(words, 1, words.length));
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "format unreadable", e);
        }
    }

    public static void init(Application application, String productName, ContentValues params, int id, ReportCallback reportCallback) {
        product = productName;
        productId = id;
        callback = reportCallback;
        // Copied so that later changes to the caller's params stay out of reports. Written last,
        // so report() sees the other fields set once initParams is non-null.
        initParams = new ContentValues(params);
    }

    /**
     * Sends one row; false before init and for a table the format lacks. Columns the table does not name stay out.
     */
    public static boolean report(String table, ContentValues row) {
        String[] columns = tables.get(table);
        if (initParams == null || columns == null) {
            return false;
        }
        JSONObject body = new JSONObject();
        try {
            // These fixed keys go first, so an init param or a column with the same name replaces
            // them.
            body.put("product", product).put("product_id", productId).put("table", table);
            for (String key : initParams.keySet()) {
                body.put(key, initParams.get(key));
            }
            for (String column : columns) {
                // A column absent from row gives null, and JSONObject.put with null removes the
                // key, including an init param of that name.
                body.put(column, row.get(column));
            }
        } catch (JSONException e) {
            return false;
        }
        if (debug) {
            Log.d(TAG, "report " + body);
        }
        // Sent asynchronously: true means the report was queued, not delivered. Failures go to
        // callback.
        HttpUtils.postAsync(serverUrl, Headers.of(), RequestBody.create(HttpUtils.JSON_TYPE, body.toString()), callback);
        return true;
    }
}
