/*
 * One shared OkHttpClient sends each POST with the given headers and body. enqueue runs the
 * callback on OkHttp's dispatcher threads rather than the UI thread, so callers must switch
 * threads for UI work.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * POSTs through OkHttp on its own threads; the callback hears there the answer's text, or the failure (a failed
 * HTTP status included).
 */
public class HttpUtils {

    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * A single client shares its connection pool and threads across all calls.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface Callback {
        void onSuccess(String body);

        void onFailure(Throwable error);
    }

    public static void postAsync(String url, Headers headers, RequestBody body, Callback callback) {
        Request request = new Request.Builder().url(url).headers(headers).post(body).build();
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body after string() has read it whole, which frees
                // the connection.
                try (ResponseBody responseBody = response.body()) {
                    String text = responseBody.string();
                    // isSuccessful means a 2xx status; for any other status the text is still read
                    // and put in the error, e.g. "HTTP 500: " followed by the body.
                    if (response.isSuccessful()) {
                        callback.onSuccess(text);
                    } else {
                        callback.onFailure(new IOException("HTTP " + response.code() + ": " + text));
                    }
                }
            }
        });
    }
}
